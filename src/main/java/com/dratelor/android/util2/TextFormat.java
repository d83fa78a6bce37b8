package com.dratelor.android.util2;

import android.content.Context;
import android.content.res.Resources;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Simple text formatter class that can substitute tokens.
 */
public class TextFormat
{
	/**
	 * Gets a string from a resource identifier and substitutes the tokens with the objects. Tokens
	 * are specified in the |tokenName| format. values.length must be even, and every even index
	 * should contain a String with the name of the token. The odd indices should contain the object
	 * from which to substitute.
	 * 
	 * @param context
	 * @param id
	 * @param values
	 * @return formatted string
	 */
	public static String getString(Context context, int id, Object... values)
	{
		return formatNamed(context.getString(id), values);
	}

	/**
	 * Gets a string as a resource identifier and substitutes the tokens with the objects. Tokens
	 * are specified in the |tokenName| format. values.length must be even, and every even index
	 * should contain a String with the name of the token. The odd indices should contain the object
	 * from which to substitute.
	 * 
	 * @param resources
	 * @param id
	 * @param values
	 * @return formatted string
	 */
	public static String getString(Resources resources, int id, Object... values)
	{
		return formatNamed(resources.getString(id), values);
	}

	/**
	 * Replace tokens in a string based on a hashtable with tokenName-value, value pairs.
	 * 
	 * @param text
	 *            replace tokens in this string.
	 * @param values
	 *            tokens to replace in the string. Must be a hashtable with keyName-value pairs.
	 * @return formatted string
	 */
	@SuppressWarnings("rawtypes")
	public static String replaceTokens(String text, Hashtable values)
	{
		// Each key is replaced everywhere it appears. Keys are visited in Hashtable order, which
		// is unspecified.
		StringBuilder str = new StringBuilder(text);
		for (Enumeration keyEnum = values.keys(); keyEnum.hasMoreElements();)
		{
			String key = (String) keyEnum.nextElement();
			String token = "|" + key + "|";
			// String.valueOf gives the object's toString(); for example, "|n| files" with n=3
			// becomes "3 files".
			String value = String.valueOf(values.get(key));
			int pos;
			while ((pos = str.indexOf(token)) != -1)
			{
				str.replace(pos, pos + token.length(), value);
			}
		}
		return str.toString();
	}

	/**
	 * Substitute named tokens in a String. The token names are contained in the values array, and
	 * are present in even indices. The odd indices contain the objects from where to get data. The
	 * tokens are of the form |tokenName|.
	 * 
	 * @param text
	 * @param values
	 * @return formatted string
	 */
	public static String formatNamed(String text, Object... values)
	{
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		// An empty or odd-length array returns the text unchanged, with no exception.
		if (values.length % 2 != 0 || values.length < 1)
		{
			return text;
		}
		for (int i = 0; i < values.length; i += 2)
		{
			Object key = values[i];
			Object value = values[i + 1];
			if (key instanceof String)
			{
				// Hashtable rejects null, so a null value at an odd index throws
				// NullPointerException.
				table.put((String) key, value);
			}
			else
			{
				// One non-String key at an even index drops every substitution, not just that
				// pair.
				return text;
			}
		}
		return replaceTokens(text, table);
	}
}
