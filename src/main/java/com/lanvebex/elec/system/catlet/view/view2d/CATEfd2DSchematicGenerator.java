package com.lanvebex.elec.system.catlet.view.view2d;

import com.lanvebex.elec.base.catlet.model.ElecConnectable;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecGroupObject;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSchCable;
import com.lanvebex.elec.base.catlet.model.ElecSchCtr;
import com.lanvebex.elec.base.catlet.model.ElecSchDevice;
import com.lanvebex.elec.base.util.CATESDTrace;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Lays out the schematic objects of documents, as CATEfd2DPreviewGenerator does for the
 * functional ones: devices in two columns, their sub-devices and connectors (pins) stacked on the
 * device's inner edge, and one bus per cable between the columns, with a segment from the bus to
 * every pin that one of its wires or cable extremities is connected to. In VERTICAL mode the
 * columns run along x and reps stack along y; HORIZONTAL swaps the axes. Every position is moved
 * by the origin given to generatePreview.
 */
public final class CATEfd2DSchematicGenerator {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL   = 1;

	public static final int LEFT       = 2;
	public static final int RIGHT      = 3;

	private int orientation            = VERTICAL;

	private Hashtable objToRep         = new Hashtable();

	private Vector leftDeviceReps      = new Vector();
	private int leftOccupiedSpace;
	private int leftLocation;

	private Vector rightDeviceReps     = new Vector();
	private int rightOccupiedSpace;
	private int rightLocation;

	private Vector vectCableReps       = new Vector();

	protected static final int BLOCK_OFFSET          =  5;
	protected static final int SUBDEVICES_OFFSET     =  2;
	protected static final int CABLE_OFFSET          =  6;
	protected static final int CABLE_SIZE            =  4;

	protected static final Dimension EQUIPMENT_SIZE  = new Dimension(60, 30);
	protected static final Dimension DEVICE_SIZE     = new Dimension(25, 30);
	protected static final Dimension CTR_SIZE        = new Dimension(6, 6);

	/**
	 * The width of one column in pixels, as in CATEfd2DPreviewGenerator: 60 + 31/2 + 5 + 6 = 86.
	 */
	protected static final int COLUMN_SIZE           =
			EQUIPMENT_SIZE.width +
			(DEVICE_SIZE.width + CTR_SIZE.width)/2 +
			BLOCK_OFFSET +
			CABLE_OFFSET;

	/**
	 * Only HORIZONTAL or VERTICAL is accepted; any other value throws and leaves the orientation
	 * unchanged.
	 */
	public void setOrientation(int aKOrientation) throws IllegalArgumentException
	{
		if ((aKOrientation != HORIZONTAL) && (aKOrientation != VERTICAL))
		{
			throw new IllegalArgumentException("setOrientation=" + aKOrientation);
		}
		orientation = aKOrientation;
	}

	/**
	 * @return the reps of the last preview, never null, empty when there was nothing to draw
	 */
	public CATIEfd2DRep[] getReps()
	{
		CATIEfd2DRep[] array = new CATIEfd2DRep[objToRep.size()];
		int i = 0;
		Enumeration reps = objToRep.elements();
		while (reps.hasMoreElements())
			array[i++] = (CATIEfd2DRep) reps.nextElement();
		return array;
	}

	private void clearPreview()
	{
		// Right starts at twice the offset so that the first rep goes to the left column.
		objToRep           = new Hashtable();
		leftDeviceReps     = new Vector();
		rightDeviceReps    = new Vector();
		vectCableReps      = new Vector();
		leftOccupiedSpace  = BLOCK_OFFSET;
		rightOccupiedSpace = BLOCK_OFFSET * 2;
		leftLocation       = BLOCK_OFFSET;
		rightLocation      = leftLocation + COLUMN_SIZE * 2;
	}

//
// Preview operations
//

	/**
	 * Lays out every schematic device and cable of the documents, starting at origin.
	 */
	public void generatePreview(ElecDocument[] documents, Point origin)
	{
		clearPreview();

		Vector devices = new Vector();
		Vector cables  = new Vector();
		collectSchematicObjects(documents, devices, cables);

		for (int i = 0, end = devices.size(); i < end; i++)
			addRepInColumn(createRepForElecObject((ElecObject) devices.elementAt(i)));

		for (int i = 0, end = cables.size(); i < end; i++)
			vectCableReps.addElement(createRepForElecObject((ElecObject) cables.elementAt(i)));

		placeRepsInLayout(origin);
	}

	/**
	 * Collects the schematic devices and cables of every document, the last document first.
	 */
	private void collectSchematicObjects(ElecDocument[] documents, Vector devices, Vector cables)
	{
		for (int i = documents.length - 1; i >= 0; i--)
		{
			if (documents[i] instanceof ElecObject)
				collectSchematicObjects((ElecObject) documents[i], devices, cables);
		}
	}

	/**
	 * Lays out only the devices of the documents that are members of the zone, starting at
	 * origin. A null zone gives no reps.
	 */
	public void generatePreview(ElecDocument[] documents, ElecGroupObject zone, Point origin)
	{
		clearPreview();
		if (zone == null)
			return;

		Vector devices = new Vector();
		Vector cables  = new Vector();
		collectSchematicObjects(documents, devices, cables);

		for (int i = 0, end = devices.size(); i < end; i++)
		{
			ElecObject aDevice = (ElecObject) devices.elementAt(i);
			if (zone.contains(aDevice))
				addRepInColumn(createRepForElecObject(aDevice));
		}

		placeRepsInLayout(origin);
	}

	/**
	 * Collects the outermost schematic devices and the cables under anObj (anObj included). The
	 * sub-devices and connectors of a device are drawn with it, so the walk stops there.
	 */
	private void collectSchematicObjects(ElecObject anObj, Vector io_devices, Vector io_cables)
	{
		if (anObj instanceof ElecSchDevice)
		{
			if (!io_devices.contains(anObj))
				io_devices.addElement(anObj);
			return;
		}
		if (anObj instanceof ElecSchCable)
		{
			if (!io_cables.contains(anObj))
				io_cables.addElement(anObj);
			return;
		}
		ElecObject[] subElec = anObj.getSubElecObjects();
		for (int i = subElec.length - 1; i >= 0; i--)
			collectSchematicObjects(subElec[i], io_devices, io_cables);
	}

//
// Places the Reps
//

	private void placeRepsInLayout(Point origin)
	{
		// The right column moves out by one bus per cable, as with the signals of the functional
		// preview.
		rightLocation = leftLocation + COLUMN_SIZE * 2 + (vectCableReps.size() * (CABLE_OFFSET + CABLE_SIZE));

		for (int i = 0, end = leftDeviceReps.size(); i < end; i++)
		{
			CATIEfd2DRep rep = (CATIEfd2DRep) leftDeviceReps.elementAt(i);
			Point location   = rep.getRepLocation();
			location.translate(origin.x, origin.y);
			moveRepInColumn(rep, location, LEFT);
		}

		for (int i = 0, end = rightDeviceReps.size(); i < end; i++)
		{
			CATIEfd2DRep rep = (CATIEfd2DRep) rightDeviceReps.elementAt(i);
			Point location   = rep.getRepLocation();
			// Right column reps have their far edge on rightLocation.
			if (orientation == VERTICAL)
				location.x = (rightLocation - rep.getRepSize().width);
			else
				location.y = (rightLocation - rep.getRepSize().height);
			location.translate(origin.x, origin.y);
			moveRepInColumn(rep, location, RIGHT);
		}

//
// Draw the cable buses and their segments to the connected pins
//
		int maxLength = Math.max(leftOccupiedSpace, rightOccupiedSpace);
		for (int i = 0, end = vectCableReps.size(); i < end; i++)
		{
			CATEfd2DSchCableRep repCable = (CATEfd2DSchCableRep) vectCableReps.elementAt(i);
			ElecSchCable aCable = (ElecSchCable) repCable.getUserObject();

			int busOffset = leftLocation + COLUMN_SIZE + (i * (CABLE_OFFSET + CABLE_SIZE));
			int minPos = Integer.MAX_VALUE;
			int maxPos = Integer.MIN_VALUE;

			Vector pinReps = getConnectedReps(aCable);
			for (int j = 0, nbPins = pinReps.size(); j < nbPins; j++)
			{
				CATIEfd2DRep rep = (CATIEfd2DRep) pinReps.elementAt(j);
				Point location   = rep.getRepLocation();
				Dimension size   = rep.getRepSize();
				Point pinPt      = new Point(location.x + size.width/2, location.y + size.height/2);
				Point busPt      = null;
				if (orientation == VERTICAL)
				{
					busPt  = new Point(origin.x + busOffset, pinPt.y);
					minPos = Math.min(minPos, pinPt.y);
					maxPos = Math.max(maxPos, pinPt.y);
				}
				else
				{
					busPt  = new Point(pinPt.x, origin.y + busOffset);
					minPos = Math.min(minPos, pinPt.x);
					maxPos = Math.max(maxPos, pinPt.x);
				}
				repCable.addCableSegment(busPt, pinPt);
			}

			// A cable connected to no pin spans the whole occupied length.
			if (pinReps.size() == 0)
			{
				minPos = BLOCK_OFFSET + (orientation == VERTICAL ? origin.y : origin.x);
				maxPos = minPos + maxLength;
			}

			// The bus spans its connection points, plus half its thickness at each end.
			Point location = null;
			Dimension size = null;
			if (orientation == VERTICAL)
			{
				location = new Point(origin.x + busOffset, minPos - CABLE_SIZE/2);
				size     = new Dimension(CABLE_SIZE, maxPos - minPos + CABLE_SIZE);
			}
			else
			{
				location = new Point(minPos - CABLE_SIZE/2, origin.y + busOffset);
				size     = new Dimension(maxPos - minPos + CABLE_SIZE, CABLE_SIZE);
			}
			repCable.setRepLocation(location);
			repCable.setRepSize(size);
		}
	}

	/**
	 * The reps of the pins that the cable's wire extremities and cable extremities are connected
	 * to, each once.
	 */
	private Vector getConnectedReps(ElecSchCable aCable)
	{
		Vector reps = new Vector();
		ElecObject[] subElec = aCable.getAllSubElecObjects(null);
		for (int i = subElec.length - 1; i >= 0; i--)
		{
			if (subElec[i] instanceof ElecSchCtr)
			{
				ElecConnectable[] connected = ((ElecSchCtr) subElec[i]).getConnected();
				for (int j = connected.length - 1; j >= 0; j--)
				{
					Object rep = objToRep.get(connected[j]);
					if ((rep != null) && !reps.contains(rep))
						reps.addElement(rep);
				}
			}
		}
		return reps;
	}

//
// Rep operations
//

	private int addRepInColumn(CATIEfd2DRep a_rep)
	{
		if (a_rep == null)
		{
			CATESDTrace.println("#####CATEfd2DSchematicGenerator.addRepInColumn: aRep==null", 1);
			return 0;
		}

		int currentColumn = 0;
		int objSize;
		if (orientation == VERTICAL)
			objSize = a_rep.getRepSize().height;
		else
			objSize = a_rep.getRepSize().width;

		// Ties go to the left column; later reps go to whichever column is shorter.
		int offset;
		int newLocation;
		if (leftOccupiedSpace > rightOccupiedSpace)
		{
			currentColumn = RIGHT;
			rightDeviceReps.addElement(a_rep);
			offset = rightOccupiedSpace;
			rightOccupiedSpace += objSize + BLOCK_OFFSET;
			newLocation = rightLocation;
		}
		else
		{
			currentColumn = LEFT;
			leftDeviceReps.addElement(a_rep);
			offset = leftOccupiedSpace;
			leftOccupiedSpace += objSize + BLOCK_OFFSET;
			newLocation = leftLocation;
		}

		Point newPoint;
		if (orientation == VERTICAL)
		{
			newPoint = new Point(newLocation, offset);
		}
		else
		{
			newPoint = new Point(offset, newLocation);
			if (a_rep instanceof CATEfd2DTextRep)
			{
				if (currentColumn == LEFT)
					((CATEfd2DTextRep) a_rep).setVerticalAlignment(CATEfd2DTextRep.TOP);
				else
					((CATEfd2DTextRep) a_rep).setVerticalAlignment(CATEfd2DTextRep.BOTTOM);
			}
		}

		a_rep.setRepLocation(newPoint);
		return currentColumn;
	}

	/**
	 * Places the rep, then stacks the reps of its sub-devices and pins from offset 2 with
	 * SUBDEVICES_OFFSET gaps, on its inner edge (the one facing the cable buses).
	 */
	private void moveRepInColumn(CATIEfd2DRep a_rep, Point a_newLocation, int column)
	{
		a_rep.setRepLocation(a_newLocation);

		ElecObject[] subElec = ((ElecObject) a_rep.getUserObject()).getSubElecObjects();
		int offset = SUBDEVICES_OFFSET;
		for (int i = subElec.length - 1; i >= 0; i--)
		{
			CATIEfd2DRep rep = (CATIEfd2DRep) objToRep.get(subElec[i]);
			if (rep == null)
				continue;
			Dimension parentSize = a_rep.getRepSize();
			Dimension size       = rep.getRepSize();
			int left = 0;
			int top  = 0;
			if (orientation == VERTICAL)
			{
				left = (column == LEFT) ? a_newLocation.x + parentSize.width - size.width : a_newLocation.x;
				top  = a_newLocation.y + offset;
				offset += size.height + SUBDEVICES_OFFSET;
			}
			else
			{
				left = a_newLocation.x + offset;
				top  = (column == LEFT) ? a_newLocation.y + parentSize.height - size.height : a_newLocation.y;
				offset += size.width + SUBDEVICES_OFFSET;
			}
			moveRepInColumn(rep, new Point(left, top), column);
		}
	}

	/**
	 * Creates the rep of a device (with the reps of its sub-devices and pins), of a pin or of a
	 * cable, and registers it. Any other object gets no rep and null is returned.
	 */
	private CATIEfd2DRep createRepForElecObject(ElecObject a_Obj)
	{
		CATIEfd2DRep aRep = null;
		if (a_Obj instanceof ElecSchDevice)
		{
			aRep = new CATEfd2DSchDeviceRep((ElecSchDevice) a_Obj);
			aRep.setRepSize(getRepSize(a_Obj));
			objToRep.put(a_Obj, aRep);

			ElecObject[] subElec = a_Obj.getSubElecObjects();
			for (int i = subElec.length - 1; i >= 0; i--)
				createRepForElecObject(subElec[i]);
		}
		else if (a_Obj instanceof ElecSchCtr)
		{
			aRep = new CATEfd2DSchDeviceRep((ElecSchCtr) a_Obj);
			aRep.setRepSize(getRepSize(a_Obj));
			objToRep.put(a_Obj, aRep);
		}
		else if (a_Obj instanceof ElecSchCable)
		{
			aRep = new CATEfd2DSchCableRep((ElecSchCable) a_Obj);
			objToRep.put(a_Obj, aRep);
		}
		return aRep;
	}

	/**
	 * A pin is CTR_SIZE. A device is as long as its stacked sub-devices and pins, at least its
	 * default length; equipments and junction boxes are EQUIPMENT_SIZE wide, other devices
	 * DEVICE_SIZE. Sizes are computed in vertical terms and swapped for horizontal.
	 */
	private Dimension getRepSize(ElecObject a_Obj)
	{
		int newWidth  = CTR_SIZE.width;
		int newHeight = CTR_SIZE.height;

		if (a_Obj instanceof ElecSchDevice)
		{
			ElecObject[] subElec = a_Obj.getSubElecObjects();
			newHeight = SUBDEVICES_OFFSET * (subElec.length + 1);
			for (int i = subElec.length - 1; i >= 0; i--)
			{
				if ((subElec[i] instanceof ElecSchDevice) || (subElec[i] instanceof ElecSchCtr))
				{
					Dimension size = getRepSize(subElec[i]);
					if (orientation == VERTICAL)
						newHeight += size.height;
					else
						newHeight += size.width;
				}
			}

			Dimension defaultSize = DEVICE_SIZE;
			if (ElecDictionary.isSubTypeOf(a_Obj.getType(), "ElecSchEquipment")
				|| ElecDictionary.isSubTypeOf(a_Obj.getType(), "ElecSchJunctionBox"))
				defaultSize = EQUIPMENT_SIZE;
			newWidth  = defaultSize.width;
			newHeight = Math.max(newHeight, defaultSize.height);
		}

		if (orientation == VERTICAL)
			return new Dimension(newWidth, newHeight);
		else
			return new Dimension(newHeight, newWidth);
	}
}
