/*
 * A plain holder for one settings row: a name and value string that default to empty, an int color
 * for the value, and three boolean flags, each with a getter and setter. The toString joins name
 * and value into one readable line.
 */
package com.veldanix.wikilocandroid.generic;

public class ConfigItem
{
	private String name= "";
	private String value= "";
    private int valueColor = 0x000000;
	private boolean showDisclosure= false;
	private boolean showProgress= false;
    private boolean veldanixFont = false;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

    public int getValueColor() {
        return valueColor;
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }

    public boolean getShowDisclosure() {
		return showDisclosure;
	}
	public void setShowDisclosure(boolean showDisclosure) {
		this.showDisclosure = showDisclosure;
	}
	public boolean isShowProgress() {
		return showProgress;
	}
	public void SetShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}
	public boolean isVeldanixFont() {
		return veldanixFont;
	}
	public void setVeldanixFont(boolean veldanixFont) {
		this.veldanixFont = veldanixFont;
	}
	
	/**
	 * Joins name and value with " - " and marks the disclosure flag. For example, name "GPS" and
	 * value "On" with showDisclosure true gives "GPS - On (show disclosure)". A null name or value
	 * prints as "null".
	 */
	public String toString()
	{
		if (showDisclosure) 
			return getName() + " - " + getValue() + " (show disclosure)";
		else
			return getName() + " - " + getValue();
	}
}
