package nl.nordetix.plotlikeme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import nl.nordetix.plotlikeme.generator.PlotLikeMeGenerator;
import nl.nordetix.plotlikeme.storage.Config;
import nl.nordetix.plotlikeme.storage.Language;
import nl.nordetix.plotlikeme.storage.PlotStorage;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.java.JavaPlugin;

public class PlotLikeMe extends JavaPlugin {
	
	private Config config = null;
	private Language language = null;
	private PlotLikeMeGenerator generator = null;
	private PlotStorage storage = null;
	private PlotCommand plotCommand = null;
	private PlotListener plotListener = null;
	//We use 0.0 instead of a random UUID.
	private UUID serverUUID = null;
	
	@Override
	public void onEnable(){
		// Must run before PlotCommand and PlotListener are built, because PlotListener copies
		// config, storage and language in its constructor and would otherwise keep nulls.
		setupConfigs();
		writeReadme();
		
		plotCommand = new PlotCommand(this);
		plotListener = new PlotListener(this);
		
		this.getCommand("PlotLikeMe").setExecutor(plotCommand);
		this.getServer().getPluginManager().registerEvents(plotListener, this);
		serverUUID = new UUID(0, 0);
	}
	
	public void onDisable(){
		storage.save();
	}
	
	/**
	 * Calls the Config classes and loads the config.
	 */
    private void setupConfigs(){
    	config = new Config(this);
    	config.load();
    	language = new Language(this);
    	language.load();
    	storage = new PlotStorage(this);
		storage.load();
	}
    
    /**
     * A method that makes easier to get the readme and write it.
     */
    private void writeReadme() {
    	// The file is rewritten from the bundled copy on every enable, and FileOutputStream
    	// truncates an existing file, so edits to Readme.txt do not survive a restart. Any
    	// failure, including a missing bundled resource that reaches read as null, is only logged
    	// and enabling carries on.
    	File readmeFile = new File(getDataFolder() + File.separator + "Readme.txt");
    	try (InputStream readme = this.getResource("Readme.txt")) {
    		if (!readmeFile.exists()) {
				readmeFile.createNewFile();
			}
    		try (FileOutputStream fop = new FileOutputStream(readmeFile)) {
    			int len;
				byte[] buffer = new byte[1024];
				while ((len = readme.read(buffer)) != -1) {
					fop.write(buffer, 0, len);
				}
				fop.flush();
    		}
		} catch (Exception e) {
			getLogger().severe("Readme.txt couldn't be copied");
		}
	}
    
    /**
     * Send a List of color-coded messages to a CommandSender
     * 
     * @param target The target of the message
     * @param messages The color-coded messages
     */
    public void send(CommandSender target, List<String> messages){
    	for(String message : messages){
    		send(target, message);
    	}
    }
    
    /**
     * Send a color-coded message to a CommandSender
     * 
     * @param target The target of the message
     * @param message The color-coded message
     */
    public void send(CommandSender target, String message){
    	// '&' is the color prefix, so "&aReady" arrives as green "Ready".
    	target.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
	
    /**
     * Returns the generator.
     * 
     * @param worldName The world that needs a generator
	 * @param GenId The ID of the choosen generator
     * @return The PlotLikeMeGenerator class.
     */
	public ChunkGenerator getDefaultWorldGenerator(String worldName, String GenId){
		// worldName and GenId are ignored, so every world that asks for this plugin's generator
		// gets the same instance.
		return this.getGenerator();
	}
	
	/**
	 * Returns the Default Generator.
	 * 
	 * @return The PlotLikeMeGenerator class.
	 */
	private ChunkGenerator getGenerator(){
		// Created on the first request and reused after that.
		if(generator == null){generator = new PlotLikeMeGenerator(this);}
		return generator;
	}
	
    /**
     * Returns the PlotLikeMe Config.
     * 
     * @return The Config class.
     */
	public Config getConfigFile(){
		return config;
	}
	
    /**
     * Returns the PlotLikeMe Storage.
     * 
     * @return The PlotStorage class.
     */
	public PlotStorage getPlotStorage(){
		return storage;
	}
	
	/**
	 * Returns the PlotLikeMe language texts.
	 * 
	 * @return The Language class.
	 */
	public Language getLanguage(){
		return language;
	}
	
	/**
	 * Returns the Server UUID.
	 * @return A new UUID, all bits set to 0.
	 */
	public UUID getServerUUID(){
		return serverUUID;
	}
}
