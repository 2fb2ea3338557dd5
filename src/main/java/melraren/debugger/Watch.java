/*
 * Holds one watched variable name and the value text last fetched for it; toString joins them as
 * "name: value", the form shown in the watches list.
 */
package melraren.debugger;

// ---- ---- ---- ----

//
// TITLE:        Watch
//
// PUPROSE:      model for a single watch
//

class Watch
{
	public String toString()
	{
		return name + ": " + currentValue;
	}

    Watch(String name, String currentValue) {
        this.name = name;
        this.currentValue = currentValue;
    }
    
    Watch(String name) {
        this.name = name;
        // A new watch shows an empty value until its value is set.
        this.currentValue = "";
    }

    String getName() { return name; }
    String getCurrentValue() { return currentValue; }
    void setCurrentValue(String currentValue) { this.currentValue = currentValue; }

    private String name;
    private String currentValue;
}
