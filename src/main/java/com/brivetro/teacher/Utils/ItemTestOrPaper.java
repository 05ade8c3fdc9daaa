/*
 * Bean pairing an item id and a type with two lists of integer ids, TestId and PaperId. Both lists
 * stay null until set and are stored by reference.
 */
package com.brivetro.teacher.Utils;

import java.util.List;

public class ItemTestOrPaper {
	private List<Integer> TestId;
	private List<Integer> PaperId;
	private int ItemId;
	private int Type;
	
	public void setTestId(List<Integer> TestId){
		this.TestId = TestId;
	}
	public List<Integer> getTestId(){
		return TestId;
	}
	
	public void setPaperId(List<Integer> PaperId){
		this.PaperId = PaperId;
	}
	public List<Integer> getPaperId(){
		return PaperId;
	}
	
	public void setItemId(int ItemId){
		this.ItemId = ItemId;
	}
	public int getItemId(){
		return ItemId;
	}

	public void setType(int Type) {
		this.Type = Type;
	}

	public int getType() {
		return Type;
	}
}
