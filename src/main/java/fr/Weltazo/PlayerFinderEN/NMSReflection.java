package fr.Weltazo.PlayerFinderEN;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

/**
 * Reaches the server's version-named classes. In a class name, "{nms}" stands for
 * net.minecraft.server.<version> and "{cb}" for org.bukkit.craftbukkit.<version>, the version being
 * the last part of the running server's package, such as v1_8_R3. A failed lookup or call throws
 * an IllegalStateException that keeps its cause.
 */
public class NMSReflection
{
	
	private static final String VERSION = Bukkit.getServer().getClass().getPackage().getName().replaceAll(".*\\.", "");
	
	public static Class<?> getClass(String name)
	{
		try
		{
			return Class.forName(name.replace("{nms}", "net.minecraft.server." + VERSION)
					.replace("{cb}", "org.bukkit.craftbukkit." + VERSION));
		}
		catch(ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	public static MethodAccessor getMethodAccessor(String className, String name, Class<?>... params)
	{
		return getMethodAccessor(getClass(className), name, params);
	}
	
	public static MethodAccessor getMethodAccessor(Class<?> clazz, String name, Class<?>... params)
	{
		try
		{
			Method method = clazz.getDeclaredMethod(name, params);
			method.setAccessible(true);
			return new MethodAccessor(method);
		}
		catch(NoSuchMethodException e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	public static ConstructorAccessor getConstructorAccessor(String className, Class<?>... params)
	{
		try
		{
			Constructor<?> constructor = getClass(className).getDeclaredConstructor(params);
			constructor.setAccessible(true);
			return new ConstructorAccessor(constructor);
		}
		catch(NoSuchMethodException e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	public static FieldAccessor getFieldAccessor(String className, String name)
	{
		try
		{
			Field field = getClass(className).getDeclaredField(name);
			field.setAccessible(true);
			return new FieldAccessor(field);
		}
		catch(NoSuchFieldException e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	public static class MethodAccessor
	{
		
		private final Method method;
		
		MethodAccessor(Method method) { this.method = method; }
		
		public Object invoke(Object target, Object... args)
		{
			try
			{
				return method.invoke(target, args);
			}
			catch(ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
		}
		
		public Class<?> getReturnType() { return method.getReturnType(); }
		
	}
	
	public static class ConstructorAccessor
	{
		
		private final Constructor<?> constructor;
		
		ConstructorAccessor(Constructor<?> constructor) { this.constructor = constructor; }
		
		public Object newInstance(Object... args)
		{
			try
			{
				return constructor.newInstance(args);
			}
			catch(ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
		}
		
	}
	
	public static class FieldAccessor
	{
		
		private final Field field;
		
		FieldAccessor(Field field) { this.field = field; }
		
		public Object get(Object target)
		{
			try
			{
				return field.get(target);
			}
			catch(IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		}
		
		public Class<?> getType() { return field.getType(); }
		
	}
	
}
