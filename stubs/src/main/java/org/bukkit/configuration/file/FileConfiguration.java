// Stand-in for the Bukkit API: only the members that the plugin and the stand-in server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML tree in which a '.' in a path separates nested sections: "follow.Alice" is the key Alice
 * in the section follow. Like the server's other state, it is for the main thread alone.
 */
public class FileConfiguration
{
	
	private Map<String, Object> root = new LinkedHashMap<>();
	
	public Object get(String path)
	{
		Object node = root;
		for(String key : path.split("\\."))
		{
			if(!(node instanceof Map))
			{
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}
	
	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> node = root;
		for(int i = 0; i < keys.length - 1; i++)
		{
			Object child = node.get(keys[i]);
			if(!(child instanceof Map))
			{
				node.put(keys[i], child = new LinkedHashMap<String, Object>());
			}
			node = (Map<String, Object>) child;
		}
		node.put(keys[keys.length - 1], value);
	}
	
	public String getString(String path)
	{
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	
	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }
	
	public boolean isSet(String path) { return get(path) != null; }
	
	public void load(File file)
	{
		try(Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
		{
			Map<String, Object> loaded = new Yaml().load(reader);
			root = loaded == null ? new LinkedHashMap<>() : loaded;
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
	
	public void save(File file)
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try(Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))
		{
			new Yaml(options).dump(root, writer);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
	
}
