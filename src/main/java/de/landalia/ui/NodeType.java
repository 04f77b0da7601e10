/*
 * Node roles numbered 0 to 3; fromInt returns NORMAL for unknown numbers, and setInt changes only
 * what getInt returns.
 */
package de.landalia.ui;

public enum NodeType{
	NORMAL(0),
	START(1),
	END(2),
	START_AND_END(3);
	
	private int type;
	
	NodeType(int type){
		this.type = type;
	}
	
	public int getInt(){
		return this.type;
	}
	public void setInt(int type){
		this.type = type;
	}
	public static NodeType fromInt(int type){
		switch(type){
		case 0: return NORMAL;
		case 1: return START;
		case 2: return END;
		case 3: return START_AND_END;
		}
		return NORMAL;
	}
}
