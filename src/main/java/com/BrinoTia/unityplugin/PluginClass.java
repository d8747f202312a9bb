/*
 * Formats an integer as a label, e.g. 7 gives "Number is 7".
 */
package com.BrinoTia.unityplugin;

public class PluginClass {
	public static String GetnumberFromPlugin (int num){
		

		return "Number is "+num;
	}
}
