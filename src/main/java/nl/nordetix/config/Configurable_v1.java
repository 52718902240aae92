package nl.nordetix.config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Mirrors the declared fields of subClass to a YAML file in the plugin data folder, named after
 * the subclass's simple name (for a subclass Language, Language.yml). load() reads every declared
 * field, but save() writes only the public ones.
 */
public abstract class Configurable_v1
{
	private CustomConfig file;
	private FileConfiguration config;
	private JavaPlugin plugin;
	private Class<? extends Configurable_v1> subClass;
	
	public Configurable_v1(JavaPlugin plugin, Class<? extends Configurable_v1> subClass)
	{
		this.subClass = subClass;
		this.plugin = plugin;
	}
	
	public void load()
	{
		boolean save = false;
		try
		{
			if(!plugin.getDataFolder().exists())
			{ // If plugin folder does not exist
				plugin.getDataFolder().mkdirs(); // Make folder
			}
			file = new CustomConfig(new File(plugin.getDataFolder() + File.separator + subClass.getSimpleName() + ".yml")); // Get new config file
			
			// '$' is the path separator because Java field names can contain '$' but not '.', so a
			// field Commands$Help maps to key Help nested under Commands. This must be set before
			// any get or set on the config.
			file.getConfig().options().pathSeparator('$');
			
			// This only creates an empty file if it is missing. The config was already loaded by
			// getConfig() above, so any missing key keeps the field's initializer value.
			file.saveDefaultConfig();
			config = file.getConfig(); // Get config of file
			Field[] fields = subClass.getDeclaredFields();
			for(Field field : fields)
			{ // For each field
				String name = field.getName(); // Get name
				// A section field is created when absent so it is never left null. Any such field
				// always forces a save.
				if(field.getType() == ConfigurationSection.class)
				{
					if(!config.contains(field.getName()))
					{
						config.createSection(field.getName());
					}
					
					setField(field, config.get(name)); // Set it
					save = true;
				}
				
				if(config.contains(name))
				{
					setField(field, config.get(name)); // Set it
				}
				else
				{
					// The field keeps its initializer value, and the save below writes that value
					// back as the default.
					save = true;
				}
			}
			if(save)
			{
				save();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void setField(Field field, Object value)
	{ // Sets field
		try
		{
			field.setAccessible(true); // Make it accessible
			Class<?> type = field.getType(); // Get its type
			
			if(type == List.class)
			{
				@SuppressWarnings("rawtypes")
				Class subType = Object.class;
				Type genericFieldType = field.getGenericType();
				if(genericFieldType instanceof ParameterizedType)
				{
				 	ParameterizedType aType = (ParameterizedType) genericFieldType;
				 	Type[] fieldArgTypes = aType.getActualTypeArguments();
				 	// The last type argument wins. A type argument that is not a plain class
				 	// (wildcard, nested generic) throws here and the field is left unset.
				 	for(Type fieldArgType : fieldArgTypes)
				 	{
				 		subType = (Class<?>) fieldArgType;
				 	}
				}
				
				// Every YAML element must be a String for the loop below. List fields hold only
				// StringSerializable, enum or String elements.
				List<String> inputList = (List<String>)value;
				List<Object> newList = new ArrayList<Object>();
				for(String item : inputList)
				{ // For each string item in stringList, add a deserialized objects of type subtype to newList.
					newList.add(deserializeObject(subType, item));
				}
				value = newList;
			}
			
			// A HashMap field must be a section. Only top-level keys are read, and nested sections
			// stay as ConfigurationSection values.
			if(type == HashMap.class)
			{
				ConfigurationSection section = (ConfigurationSection) value;
				HashMap<String, Object> map = new HashMap<String, Object>();
				
				Set<String> keys = section.getKeys(false);
				
				for(String key : keys)
				{
					map.put(key, deserializeObject(Object.class, section.get(key)));
				}
				
				value = map;
			}
			
			// List and HashMap values pass through unchanged here, because neither is
			// StringSerializable nor an enum.
			field.set(this, deserializeObject(type, value)); // Set it
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private Object deserializeObject(Class<?> type, Object input)
	{ // Deserialise a String serialised Object from yml file.
		Object output = input;
		if(StringSerializable.class.isAssignableFrom(type))
		{ // If it implements StringSerializable
			output = stringDeserialize((Class<StringSerializable>) type, input); // Deserialize it from a String
		}
		else if(type.isEnum())
		{
			// Matches the exact, case-sensitive constant name. An unknown name throws, and
			// setField leaves the field unchanged.
			output = Enum.valueOf((Class<Enum>) type, (String) input);
		}
		
		return output;
	}
	
	private Object stringDeserialize(Class<StringSerializable> type, Object input)
	{
		StringSerializable serializable = null;
		try
		{
			// Needs a public constructor taking one String. Any failure throws, so setField leaves
			// the field unchanged.
			Constructor<StringSerializable> constructor = type.getConstructor(String.class); // Get the constructor of the StringSerializable which takes in one string.
			serializable = constructor.newInstance(input); // Instantiate it with that constructor
		}
		catch(Exception e)
		{
			throw new IllegalArgumentException("Could not read a " + type.getSimpleName() + " from " + input, e);
		}
		
		return serializable;
	}
	
	private Object getField(Field field)
	{ // Gets the Object stored in the field.
		try
		{
			field.setAccessible(true); // Make the field accessible.
			Class<?> type = field.getType(); // Get its type
			
			if(type == List.class)
			{
				Class<?> subType = Object.class;
				Type genericFieldType = field.getGenericType();
				if(genericFieldType instanceof ParameterizedType)
				{
				 	ParameterizedType aType = (ParameterizedType) genericFieldType;
				 	Type[] fieldArgTypes = aType.getActualTypeArguments();
				 	for(Type fieldArgType : fieldArgTypes)
				 	{
				 		subType = (Class<?>) fieldArgType;
				 	}
				}
				
				List<Object> inputList = (List<Object>)field.get(this);
				List<Object> newList = new ArrayList<Object>();
				for(Object item : inputList)
				{
					newList.add(serializeObject(subType, item));
				}
				
				return newList;
			}
			
			return serializeObject(type, field.get(this)); // Get its value
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Bukkit removes a key set to null, so a failed read drops that key from the file on save.
		return null;
	}
	
	private Object serializeObject(Class<?> type, Object input)
	{
		Object output = input;
		if(StringSerializable.class.isAssignableFrom(type))
		{ // If it implements StringSerializable
			output = ((StringSerializable)input).serialize(); // Serialize it to a string
		}
		else if(type.isEnum())
		{
			// name() is the inverse of Enum.valueOf in deserializeObject, so enums round-trip.
			output = ((Enum<?>) input).name();
		}
		
		return output;
	}
	
	/**
	 * Must run after load(), which creates file and config.
	 */
	public void save()
	{
		try
		{
			Field[] fields = subClass.getDeclaredFields();
			for(Field field : fields)
			{ // For each field
				if(Modifier.isPublic(field.getModifiers()))
				{ // If it's public
					String name = field.getName(); // Get its name.
					field.setAccessible(true);
					config.set(name, getField(field)); // Put the field and its value in the FileConfiguration
				}
			}
			file.saveConfig();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public class CustomConfig
	{
		private File configFile;
		private FileConfiguration fileConfiguration;
		
		public CustomConfig(File file)
		{
			configFile = file;
		}
		
		public void reloadConfig()
		{
			fileConfiguration = YamlConfiguration.loadConfiguration(configFile);
		}
		
		public FileConfiguration getConfig()
		{
			// Loads lazily on first access. saveConfig does nothing until this has happened.
			if(fileConfiguration == null)
			{
				reloadConfig();
			}
			return fileConfiguration;
		}
		
		public void saveConfig()
		{
			if((fileConfiguration != null) && (configFile != null))
			{
				try
				{
					getConfig().save(configFile);
				} catch (IOException ex) {
					System.out.println("Could not save config to " + configFile);
					ex.printStackTrace();
				}
			}
			else
			{
				return;
			}
		}
		
		public void saveDefaultConfig()
		{
			try
			{
				if(!configFile.exists())
				{
					configFile.createNewFile();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
