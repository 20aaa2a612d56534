/*
 * Swing table model that lists catalog parts, with one row per part and one column per keyword.
 * Columns are set by createModel, which gives one blank column, or by updateColumnHeader, which
 * uses a family's keywords. Rows come from CatalogReference objects, whose CORBA Any keyword
 * values are turned into Java wrapper objects, or from blank rows that users edit. Three vectors
 * (cells, source objects, row status) are grown and cleared together so one index addresses all
 * three. The constructor leaves rowStatus and the column arrays unset, so createModel must run
 * before any row is added or removed. getFilter reads row 0 back as user input and builds CORBA
 * keywords from it.
 */
package com.lanvebex.elec.system.catlet.model;

import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.corba.CatalogReference;
import com.lanvebex.elec.corba.Family;
import com.lanvebex.elec.corba.Keyword;
import com.lanvebex.elec.corba.KeywordKind;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/*****************************************************************************
* Class : PartTableModel
* Heritage : AbstractTableModel
* Role : table model holding catalog parts, one row per part and one
* column per keyword
*
*****************************************************************************/

public class PartTableModel
	extends AbstractTableModel {

	/**
	 * Column identifiers: plain strings after createModel, Keyword objects after
	 * updateColumnHeader. getFilter uses only columns whose id is a Keyword, and getColumnIndex
	 * matches against each id's toString().
	 */
	protected Object [] columnsId;
	
	/**
	 * Header text shown for each column; rows are filled by matching part keyword names against
	 * these values.
	 */
	protected Object [] columnsNameForGUI;
	/**
	 * Matched case-insensitively by getColumnIndexWithExternalName, which casts each entry to
	 * String.
	 */
	protected Object [] columnsExternalName;

	/**
	 * One Vector of cell values per row, kept index-aligned with objectVector and rowStatus.
	 */
	protected Vector dataVector;
	/**
	 * CatalogReference behind each row, or null for blank rows from addRow().
	 */
	protected Vector objectVector;
	/**
	 * Integer ROW_LOADED or ROW_EMPTY per row; only createModel allocates it.
	 */
	protected Vector rowStatus;

    public static final int ROW_LOADED = 0;
	public static final int ROW_EMPTY = 1;
	
	/**
	 * Counters reported to JTable; numRows grows in step with dataVector and resets only in
	 * createModel and removeAllRows.
	 */
	private int numColumns;
	private int numRows;

	private boolean isTableEditable = false;

	/**
	 * rowStatus and the column arrays stay null here, so createModel must follow before rows or
	 * headers are used.
	 */
	public PartTableModel() {

		numRows = 0;
		numColumns = 0;
		dataVector = new Vector(numRows);
		objectVector = new Vector(numRows);
	}


	public void createModel() {
		CATESDTrace.println("PartTableModel.createModel ->");

		numRows = 0;
		dataVector = new Vector(numRows);
		objectVector = new Vector(numRows);    
		rowStatus = new Vector(numRows);		


		// One column whose id, header and external name are all the same three-space string; no
		// table event is fired.
		numColumns = 1;
		String [] columnNames = new String[numColumns];
		columnNames[0] = "   ";
		
		columnsId = new String[numColumns];
		columnsNameForGUI = new String[numColumns];
		columnsExternalName = new String[numColumns];		
		
		for (int i=0;i<numColumns;i++){
			columnsId[i] = columnNames[i];
			columnsNameForGUI[i] = columnNames[i];
			columnsExternalName[i] = columnNames[i];
		}
	}   


	public void removeAllRows(){

		// All three vectors are cleared together so row indexes stay aligned; no table event is
		// fired here.
		dataVector.removeAllElements();
		objectVector.removeAllElements();
		rowStatus.removeAllElements();
		numRows = 0;

	}   

	public int getColumnCount() {

		return numColumns;
	}   

	public int getRowCount() {

		return numRows;
	}   

	public Object getValueAt(int rowIndex, int columnIndex) {

		// Returns "" when the row is past the end, or when the row holds fewer cells than
		// columnIndex needs. For example, a row built with 2 cells before the columns grew to 5
		// yields "" for column 4.
		Object value = new String("");

		if (rowIndex < dataVector.size())
			if (columnIndex < ((Vector)dataVector.elementAt(rowIndex)).size())  
				value = ((Vector)dataVector.elementAt(rowIndex)).elementAt(columnIndex);

		return value;
	}
	
	public CatalogReference getCatalogReferenceAtRow(int rowIndex) {

		CatalogReference obj = null;

		// Gives null both for a row past the end and for a blank row whose slot holds null.
		if (rowIndex < objectVector.size())
		{
			Object val = objectVector.elementAt(rowIndex);

			if (val instanceof CatalogReference)
				obj = (CatalogReference)val;
		}

		return obj;
	}

	/**
	* Returns the row status
	* @return the status ROW_LOADED or ROW_EMPTY
	*/
	public int getRowStatus(int rowIndex) {

		int state = -1;

		// No range check: an index past the end makes Vector.elementAt throw
		// ArrayIndexOutOfBoundsException, so the -1 start value is never returned.
		state = ((Integer)rowStatus.elementAt(rowIndex)).intValue(); 

		return state;
	}


	/**
	* Sets the row status
	*/
	public void setRowStatus(int rowIndex, int status) {

		// dataVector and rowStatus always grow together, so this bound also fits rowStatus.
		if (rowIndex < dataVector.size()) {

			rowStatus.setElementAt(new Integer(status), rowIndex);
		} else
		{
			CATESDTrace.println("PartTableModel.setRowStatus -> bad argument values");
		}

	}


	public Class getColumnClass(int columnIndex) {

		// Every column is reported as String, even though addRow(CatalogReference) stores Short,
		// Integer, Double or Boolean cells.
		return new String().getClass();    }


	/**
	*  Stores the new value in the given cell
	* @param value   Object, the new value
	* @param row   int, the row whose value is to be changed
	* @param col   int, the column whose value is to be changed
	*/
	public void setValueAt(Object value, int rowIndex, int columnIndex) {

		CATESDTrace.println("PartTableModel.setValueAt -> start");

		boolean valueChanged = false;

		// Writes are taken only inside the current row count and column count; anything else is
		// just traced.
		if (rowIndex<dataVector.size() && columnIndex<numColumns) {

			CATESDTrace.println("PartTableModel.setValueAt -> value changed " + rowIndex + " " + columnIndex);

			String columnId = getColumnName(columnIndex);
			CATESDTrace.println("PartTableModel.setValueAt -> value changed " + columnIndex + " name :" + columnId);

			// A row shorter than the column count (e.g. built before updateColumnHeader added
			// columns) is padded with "" up to numColumns, and the value lands at columnIndex. For
			// a 1-cell row, 4 columns and columnIndex 2, cells 1 and 3 become "" and cell 2 gets
			// the value.
			if (columnIndex >= ((Vector)dataVector.elementAt(rowIndex)).size())
			{
				for(int i=((Vector)dataVector.elementAt(rowIndex)).size(); i<numColumns; i++){
					((Vector)dataVector.elementAt(rowIndex)).addElement(new String(""));

					if (columnIndex == i) 
						((Vector)dataVector.elementAt(rowIndex)).setElementAt(value, i);
				}

			}
			else {
				((Vector)dataVector.elementAt(rowIndex)).setElementAt(value, columnIndex);
			}

			valueChanged = true;
		}

		if (valueChanged)
		{
			CATESDTrace.println("PartTableModel.setValueAt -> value changed");

		}
		else
		{
         	CATESDTrace.println("PartTableModel.setValueAt -> bad argument values");

		}

	}


	/**
	 * Appends a blank row of numColumns empty strings with a null object and status ROW_EMPTY,
	 * fires an insert event and returns the new row index.
	 */
	public int addRow() {

		Vector newRow = new Vector(numColumns);

		for(int i=0; i<numColumns; i++){

			newRow.addElement(new String(""));
		}    


		dataVector.addElement(newRow);
 
		objectVector.addElement(null);

		rowStatus.addElement(new Integer(ROW_EMPTY));
		numRows++;

		CATESDTrace.println("PartTableModel.addRow -> end : numRows="
		+numRows+"  numCols="+numColumns);

		fireTableRowsInserted( dataVector.size() - 1,
		dataVector.size() - 1);

		return dataVector.size() - 1;
	}

	/**
	 * Builds one loaded row from the part: each column takes the first keyword whose name equals
	 * that column's header. Any failure for a column still adds "", so the row always ends up with
	 * numColumns cells.
	 */
	public int addRow(CatalogReference catPart) {

		Vector newRow = new Vector(numColumns);

		for(int columnIndex=0;columnIndex<numColumns;columnIndex++){			

			String columnId = getColumnName(columnIndex);
			CATESDTrace.println("PartTableModel.fillTableWithObject -> Columns nb " + columnIndex + " name :" + columnId);   
			
			try {

				int l;
				
				// When no keyword matches, l stops at the array length, and the test below treats
				// that as an absent keyword.
				for(l=0;l<catPart.listOfKeywords.length;l++){
					if(catPart.listOfKeywords[l].name.compareTo(columnId) == 0) break;
				}

				CATESDTrace.println("PartTableModel.fillTableWithObject " + l);   				

				
				if (l < catPart.listOfKeywords.length ) {



					Any valeur = catPart.listOfKeywords[l].values;
					// the cell value type follows the type held by the CORBA any

					if(valeur.type().kind() == org.omg.CORBA.TCKind.tk_short) {

						short donnee = valeur.extract_short();
						newRow.addElement(new Short(donnee));

						CATESDTrace.println("   the corba.any was a short");        

					}
					else if(valeur.type().kind() == org.omg.CORBA.TCKind.tk_long) {

						// An IDL long is 32 bits, so it is stored as a Java Integer.
						int donnee = valeur.extract_long();
						newRow.addElement(new Integer(donnee));

						CATESDTrace.println("   the corba.any was a long");        
					}
					else if(valeur.type().kind() == org.omg.CORBA.TCKind.tk_string) {

						String donnee = valeur.extract_string();                   
						newRow.addElement(donnee);

						CATESDTrace.println("   the corba.any was a string");        

					}
					else if(valeur.type().kind() == org.omg.CORBA.TCKind.tk_double) {

						double donnee = valeur.extract_double();

						CATESDTrace.println("VALEUR = " + donnee);

						newRow.addElement(new Double(donnee));

						CATESDTrace.println("   the corba.any was a double");        
					}            
					else if(valeur.type().kind() == org.omg.CORBA.TCKind.tk_boolean) {

						boolean donnee = valeur.extract_boolean();
						newRow.addElement(new Boolean(donnee));

						CATESDTrace.println("   the corba.any was a boolean");        
					}
					else{

						// Any other kind, such as float or a struct, is stored as the Any's
						// toString() text.
						newRow.addElement(valeur.toString());

						CATESDTrace.println("   the corba.any was anything");        
					}


				}
				else{

					newRow.addElement(new String(""));
				}							

			}
			catch(Exception ex) {
				CATESDTrace.println("ElecEqutPartAssocModel.getChildrenOfElectricalObject -> ex="+ex);
				// Exceptions here, for example from a null keyword list or name, leave the cell as
				// "" and do not drop the row.
				newRow.addElement(new String(""));
			}

		}    

		// The cell row, the part and the status are appended in the same order so all three keep
		// the same index.
		dataVector.addElement(newRow);
 
		objectVector.addElement(catPart);

		rowStatus.addElement(new Integer(ROW_LOADED));
		numRows++;

		fireTableRowsInserted( dataVector.size() - 1,
		dataVector.size() - 1);

		return dataVector.size() - 1;
	}


	/**
	 * Transforms Data from the table (user provided values) into a keywords list
	 * which might then be used to filter data to be displayed in the table
	 */
	public Keyword[] getFilter(){


		CATESDTrace.println("PartTableModel.getFilter -> begin",1);  

		Vector listKeywords = new Vector();

		// Only row 0 is read, as the input row. A column counts when its cell is a non-empty
		// String and its id is a Keyword. With no rows, getValueAt yields "" everywhere, so the
		// result is empty.
		for(int columnIndex=0;columnIndex<numColumns;columnIndex++){						

			if(getValueAt(0,columnIndex) != null && 
			((String)getValueAt(0,columnIndex)).compareTo("") != 0 &&
			getColumnId(columnIndex) instanceof Keyword)
			{
				String columnId = getColumnName(columnIndex);
				CATESDTrace.println("PartTableModel.getFilter -> Columns nb " + columnIndex + " name :" + columnId,1);
				CATESDTrace.println("PartTableModel.getFilter -> Columns nb " + columnIndex + " value :" + getValueAt(0,columnIndex),1);

				Keyword temp = (Keyword) getColumnId( columnIndex);			        		 			 	

				// A fresh Keyword gets only the name and kind, so the column id itself is never
				// changed.
				Keyword tempKeyWord = new Keyword();

				tempKeyWord.name = temp.name;
				tempKeyWord.kind = temp.kind;

				CATESDTrace.println("PartTableModel.getFilter -> keyword name=" +tempKeyWord.name+ "    keyword kind="+tempKeyWord.kind,1);


				// The no-argument ORB.init() returns the singleton ORB, which is used here only as
				// an Any factory.
				ORB orb = ORB.init();
				Any anyTemp = orb.create_any();
				tempKeyWord.values = anyTemp;



				try{

					// Text is converted according to the keyword kind. For example, " 42 " is
					// trimmed to insert_long(42), and "abc" throws NumberFormatException, so the
					// catch below stores it as a string.
					if ( tempKeyWord.kind == KeywordKind.KwdInteger ){

						CATESDTrace.println("PartTableModel.getFilter -> has got a integer",1);

						Integer valeur =new Integer(getValueAt(0,columnIndex).toString().trim());
						anyTemp.insert_long(valeur.intValue());

					}

					else if (tempKeyWord.kind == KeywordKind.KwdDouble){


						CATESDTrace.println("PartTableModel.getFilter -> has got a real",1);

						Double valeur =new Double(getValueAt(0,columnIndex).toString().trim());
						anyTemp.insert_double(valeur.doubleValue());

					}
					else if (tempKeyWord.kind == KeywordKind.KwdBoolean){

						CATESDTrace.println("PartTableModel.getFilter -> has got a boolean",1);

						// Boolean(String) is true only for "true" in any case; the text is not
						// trimmed, so " true" gives false.
						Boolean valeur =new Boolean(getValueAt(0,columnIndex).toString());
						anyTemp.insert_boolean(valeur.booleanValue());

					}
					else{

						CATESDTrace.println("PartTableModel.getFilter -> has got a string or sothing else",1);

		                String val = (String)getValueAt(0,columnIndex);
						anyTemp.insert_string(val);

					}

				}catch(Exception ex){

					// value could not be converted: keep it as a string
					CATESDTrace.printStackTrace(ex);
					anyTemp.insert_string(getValueAt(0,columnIndex).toString());

				}

				listKeywords.addElement(tempKeyWord);
			}


		}

		CATESDTrace.println("PartTableModel.getFilter -> end of scanning table",1);

		// The array is sized to the number of kept keywords, in column order.
		Keyword[] temp = new Keyword[listKeywords.size()];
		listKeywords.copyInto(temp);

		CATESDTrace.println("PartTableModel.getFilter -> nb of keywords :" + temp.length,1);

		return  temp ;
	}


	/**
	 * Appends one loaded row per reference, after any rows already present, converting values the
	 * same way as addRow(CatalogReference). A null array changes nothing. One insert event is
	 * fired per row.
	 */
	public void fillTableModelWithObjects(CatalogReference[] listOfObjectsRef) {

		CATESDTrace.println("PartTableModel.fillTableWithObject -> begin");           

		if (listOfObjectsRef == null) {
			CATESDTrace.println("PartTableModel.fillTableWithObject: list is null");			
			return;
		}


		for(int objectIndex=0;objectIndex<listOfObjectsRef.length;objectIndex++){

			CATESDTrace.println("PartTableModel.fillTableWithObject -> Object nb " + objectIndex);   

			Vector newRow = new Vector(numColumns);

			for(int columnIndex=0;columnIndex<numColumns;columnIndex++){			

				String columnId = getColumnName(columnIndex);
				CATESDTrace.println("PartTableModel.fillTableWithObject -> Columns nb " + columnIndex + " name :" + columnId);   
				
				try {

					int l;
					
					for(l=0;l<listOfObjectsRef[objectIndex].listOfKeywords.length;l++){
						if(listOfObjectsRef[objectIndex].listOfKeywords[l].name.compareTo(columnId) == 0) break;
					}

					CATESDTrace.println("PartTableModel.fillTableWithObject " + l);   				

					
					if (l < listOfObjectsRef[objectIndex].listOfKeywords.length ) {



						Any valeur = listOfObjectsRef[objectIndex].listOfKeywords[l].values;
						// the cell value type follows the type held by the CORBA any

						if(valeur.type().kind() == org.omg.CORBA.TCKind.tk_short) {

							short donnee = valeur.extract_short();
							newRow.addElement(new Short(donnee));

							CATESDTrace.println("   the corba.any was a short");        

						}
						else if(valeur.type().kind() == org.omg.CORBA.TCKind.tk_long) {

							int donnee = valeur.extract_long();
							newRow.addElement(new Integer(donnee));

							CATESDTrace.println("   the corba.any was a long");        
						}
						else if(valeur.type().kind() == org.omg.CORBA.TCKind.tk_string) {

							String donnee = valeur.extract_string();                   
							newRow.addElement(donnee);

							CATESDTrace.println("   the corba.any was a string");        

						}
						else if(valeur.type().kind() == org.omg.CORBA.TCKind.tk_double) {

							double donnee = valeur.extract_double();

							CATESDTrace.println("VALEUR = " + donnee);

							newRow.addElement(new Double(donnee));

							CATESDTrace.println("   the corba.any was a double");        
						}            
						else if(valeur.type().kind() == org.omg.CORBA.TCKind.tk_boolean) {

							boolean donnee = valeur.extract_boolean();
							newRow.addElement(new Boolean(donnee));

							CATESDTrace.println("   the corba.any was a boolean");        
						}
						else{

							newRow.addElement(valeur.toString());

							CATESDTrace.println("   the corba.any was anything");        
						}


					}
					else{

						newRow.addElement(new String(""));
					}							

				}
				catch(Exception ex) {
					CATESDTrace.println("ElecEqutPartAssocModel.getChildrenOfElectricalObject -> ex="+ex);
					newRow.addElement(new String(""));
				}

			}    

			dataVector.addElement(newRow);
	 
			// Keeps the source reference so getCatalogReferenceAtRow can return it for this row.
			objectVector.addElement(listOfObjectsRef[objectIndex]);

			rowStatus.addElement(new Integer(ROW_LOADED));
			numRows++;

			fireTableRowsInserted( dataVector.size() - 1,
								   dataVector.size() - 1);
		}


		CATESDTrace.println("PartTableModel.fillTableWithObject <- done");           

		return;

	}

	/** Returns the name displayed in the header of the column whose index
	 * is given, or null if there is no such column
	 */
	public String getColumnName( int columnIndex) {

		String name;

		// Only the upper bound is checked; a negative index throws from the array access.
		if (columnIndex < columnsNameForGUI.length)
		{
            name = columnsNameForGUI[columnIndex].toString();
        }
		else
			name = null;

		return name;
	}   


	/**
	 * returns the internal name of the column whose index is given,
	 * or null if there is no such column
	 */
	public String getColumnInternalName(int columnIndex) {

		CATESDTrace.println("PartTableModel.getColumnName -> columnIndex="+columnIndex);
		String name;

		// Returns the id's toString(), which may differ from the header when the id is a Keyword.
		if (columnIndex < columnsId.length)
		{
			CATESDTrace.println("PartTableModel.getColumnName ->"+columnsId[columnIndex].toString());
            name = columnsId[columnIndex].toString();
        }
		else
			name = null;

		return name;
	}   


	/**
	 * Returns the raw id object, a Keyword after updateColumnHeader, so getFilter can read its
	 * kind.
	 */
	public Object getColumnId( int columnIndex) {


		Object name = null;

		if (columnIndex < columnsId.length)
            name = columnsId[columnIndex];

		return name;
	}   



	/**
	 * returns the index of the column which has the same internal
	 * name as passed argument. returns -1 if there is no such
	 * internal name found
	 *
	 * No connection with JTable here
	 */

	public int getColumnIndex(String sAttribute) {

		// The first match wins; a null sAttribute throws NullPointerException from equals.
		for (int i=0;i<columnsId.length;i++) {

            if (sAttribute.equals(columnsId[i].toString())) {

                return i;
            }
        }

		return -1;

	}


	/**
	 * no connection with Resources here
	 */
	public int getColumnIndexWithInternalName(String sAttribute) {

		return getColumnIndex(sAttribute);

	}


	/**
	 * returns the index of the column which external name is the same as
	 * the one passed as argument (case ignored). returns -1 if there's no
	 * such external column name found
	 */
	public int getColumnIndexWithExternalName(String sAttributeExternal) {

		String sCab;

		for (int i=0;i<columnsExternalName.length;i++) {

			// The first case-insensitive match wins.
			sCab = (String) columnsExternalName[i];

			if (sCab.equalsIgnoreCase(sAttributeExternal)) {

				return i;
			}
		}
		return -1;
	}




    /**
	 * indicates if the table is editable or not
	 */
	public void setTableEditable(boolean b) {

		isTableEditable = b;
	}

	public boolean isTableEditable() {

		return isTableEditable;

	}

	/**
	 * The row and column are ignored: every cell follows the single table-wide flag.
	 */
	public boolean isCellEditable(int row, int col) {

		// if table is editable, the cells are too
		return isTableEditable;

	}


    /**
	 * Sets the column header from the keywords of the given family.
	 * A single blank column is used when the family or the model is missing.
	 *
	 * Fires a structure changed event
	 */
	public void updateColumnHeader(Family catalogFamClassCCM, ElecEqutPartAssocModel partAssocModel) {

		Keyword[] listOfKeyWords = null;

		
		// If the family or the model is missing, one string-kind column named " " is used.
		if (catalogFamClassCCM == null || partAssocModel == null)
		{
			listOfKeyWords = new Keyword[1];
			listOfKeyWords[0] = new Keyword();
			listOfKeyWords[0].name = " ";			
			listOfKeyWords[0].kind = KeywordKind.KwdString;
			

		}
		else
			listOfKeyWords = partAssocModel.getListOfKeyWords(catalogFamClassCCM);		

		// The keyword array itself becomes the column ids, so each column id is a Keyword.
		// Existing rows are not reshaped: short rows read "" through getValueAt and are padded by
		// setValueAt.
		columnsId = listOfKeyWords;

		columnsNameForGUI = new String[listOfKeyWords.length];
		columnsExternalName = new String[listOfKeyWords.length];               
		numColumns = listOfKeyWords.length;

		// Pour chaque attribut..
		for(int i=0;i<listOfKeyWords.length;i++) {

			columnsNameForGUI[i] = listOfKeyWords[i].name;
			columnsExternalName[i] = listOfKeyWords[i].name;
		}

		// Tells JTable to rebuild its columns from the new count and names.
		fireTableStructureChanged();
	}




}

/* End of PartTableModel */
