/*
 * Holds one record of three text strings, two audio-file strings, a start and end pair and an
 * integer type, read and written only through get_/set_ accessors with no checks; unset strings
 * stay null and unset ints 0.
 */
package com.brivetro.teacher.Utils;

public class Kwtx {
	
	private String txId;
	private String txText;
	private String txMemo;
	private String txEnMp3;
	private String txChMp3;	
	/**
	 * iStart and iEnd are reached through get_txStart/set_txStart and get_txEnd/set_txEnd, so the
	 * accessor names differ from the field names.
	 */
	private int iStart;
	private int iEnd;
	private int txType;
	
	public String get_txId(){
		return txId;
	}
	
	public String get_txText(){
		return txText;
	}
	
	public String get_txMemo(){
		return txMemo;
	}
	
	public String get_txEnMp3(){
		return txEnMp3;
	}
	
	public String get_txChMp3(){
		return txChMp3;
	}
	
	public int get_txStart(){
		return iStart;
	}
	
	public int get_txEnd(){
		return iEnd;
	}
	
	public int get_txType(){
		return txType;
	}
	
	public void set_txId(String tx_Id) {
		txId = tx_Id;
	}

	public void set_txText(String tx_Text) {
		txText = tx_Text;
	}
	
	public void set_txMemo(String tx_Memo) {
		txMemo = tx_Memo;
	}
	
	public void set_txEnMp3(String tx_EnMp3) {
		txEnMp3 = tx_EnMp3;
	}
	
	public void set_txChMp3(String tx_ChMp3) {
		txChMp3 = tx_ChMp3;
	}	
	
	public void set_txStart(int tx_Start) {
		iStart = tx_Start;
	}
	
	public void set_txEnd(int tx_End) {
		iEnd = tx_End;
	}
	
	public void set_txType(int tx_Type) {
		txType = tx_Type;
	}
	
}
