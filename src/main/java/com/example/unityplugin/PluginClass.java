/*
 * Formats an integer as a label, e.g. 3 gives "Number is 3".
 */
package com.example.unityplugin;

public class PluginClass {
	public static String GetnumberFromPlugin (int num){
		

		return "Number is "+num;
	}
}
