// Stand-in for the CraftBukkit 1.8.8 server's chat component: it holds only the text.
package net.minecraft.server.v1_8_R3;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public interface IChatBaseComponent
{
	
	String getText();
	
	class ChatSerializer
	{
		
		/** The component of a JSON object such as {"text": "..."}. */
		public static IChatBaseComponent a(String json)
		{
			String text = new Gson().fromJson(json, JsonObject.class).get("text").getAsString();
			return () -> text;
		}
		
	}
	
}
