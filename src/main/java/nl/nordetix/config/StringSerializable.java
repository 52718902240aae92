package nl.nordetix.config;

/**
 * A value that Configurable_v1 writes as one String. The class also needs a public constructor
 * taking that String, which Configurable_v1 uses to build the value back.
 */
public interface StringSerializable
{
	public String serialize();
}
