/*
 * Holds a named value that is either a long or a string. getValue reports the string when one is
 * set and otherwise the long, so a non-null string takes precedence even after setValue(long).
 */
package cz.dravolor.webcall.Utils;

public class Variable{
	
	private String name;
	private long valueI = 0;
	private String valueS;
	
	public Variable(String name, long value){
		this.valueI = value;
		this.name = name;
	}
	
	public Variable(String name, String value){
		this.name = name;
		valueS = value;
	}
	
	public void setValue(long value){
		this.valueI = value;
	}

	public void setValue(String value){
		this.valueS = value;
	}
	public void setName(String name){
		this.name = name;
	}
	
	public String getName(){
		return name;
	}
	
	public long getValueInteger(){
		return valueI;
	}
	
	public String getValueString(){
		return valueS;
	}
	
	Object getValue(){

		if (valueS == null) {
			return valueI;
		} else {
			return valueS;
		} 
	}

	@Override
	public String toString() {
		// Name n with the long 5 prints n:5(long).
		return name + ":" + getValue() + "(" + (valueS == null ? "long" : "string") +")";
	}
}
