package com.lanvebex.elec.base.catlet.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.elec.base.util.ElecConfigurationProperties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Rules of the dictionary that Paste, the BOM view and the CSV import rest on, with the built-in
 * dictionary of the standalone mode.
 */
class DictionaryRulesTest {

	@BeforeAll
	static void builtInDictionary() {
		CATElecDictionaryModel.hardCodeTypes();
	}

	@Test
	void assemblyRulesThatPasteChecks() {
		assertTrue(ElecDictionary.isAssemblyTypeOf("ElecFnctCon", "ElecFnctEqt"));
		assertFalse(ElecDictionary.isAssemblyTypeOf("ElecSystem", "ElecFnctEqt"));
		assertFalse(ElecDictionary.isAssemblyTypeOf("ElecFnctEqt", "ElecFnctEqt"));
		// a sub type goes where its super type may go, not the other way round
		assertTrue(ElecDictionary.isAssemblyTypeOf("ElecPowerSignal", "ElecSystem"));
		assertFalse(ElecDictionary.isAssemblyTypeOf("ElecSystem", "ElecPowerSignal"));
		// an owner with no rules of its own takes the rules of its super type ...
		assertTrue(ElecDictionary.isAssemblyTypeOf("ElecOffSheet", "ElecPowerSignal"));
		// ... but only the nearest level that has rules counts
		assertFalse(ElecDictionary.isAssemblyTypeOf("ElecOffSheet", "ElecGroupSignal"));
		assertTrue(ElecDictionary.isAssemblyTypeOf("ElecCommandSignal", "ElecGroupSignal"));
		// a group of signals never goes into a group of signals, though it is a signal
		assertFalse(ElecDictionary.isAssemblyTypeOf("ElecGroupSignal", "ElecGroupSignal"));
		assertFalse(ElecDictionary.isAssemblyTypeOf(null, "ElecSystem"));
		assertFalse(ElecDictionary.isAssemblyTypeOf("NoSuchType", "ElecSystem"));
	}

	@Test
	void subTypesForFolderPastes() {
		assertTrue(ElecDictionary.isSubTypeOf("ElecGroundSignal", "ElecSignal"));
		assertTrue(ElecDictionary.isSubTypeOf("ElecSignal", "ElecSignal"));
		assertFalse(ElecDictionary.isSubTypeOf("ElecSignal", "ElecGroundSignal"));
		assertFalse(ElecDictionary.isSubTypeOf("NoSuchType", "NoSuchType"));
		assertTrue(ElecDictionary.isSubTypeOf("ElecSchPinCtr", "ElecSchCtr"));
	}

	@Test
	void typeNamesInternalAndShown() {
		assertEquals("Equipment", ElecDictionary.getNameForGUI("ElecFnctEqt"));
		assertNull(ElecDictionary.getNameForGUI("Equipment"));
		assertEquals("ElecFnctEqt", ElecDictionary.getObjectType("EQUIPMENT"));
		assertNull(ElecDictionary.getObjectType("ElecFnctEqt"));
		assertTrue(ElecDictionary.isObjectType("equipment"));
		assertTrue(ElecDictionary.isObjectType("elecfncteqt"));
		assertFalse(ElecDictionary.isObjectType("Equipments"));
		assertNull(ElecDictionary.getDicObjectTypeFromName("Equipment"));
		// a type defined again keeps its first definition
		ElecDicObjectType first = ElecDictionary.getDicObjectTypeFromName("ElecFnctEqt");
		ElecDictionary.createDicObjectType(new ElecDicObjectType("ElecFnctEqt"));
		assertSame(first, ElecDictionary.getDicObjectTypeFromName("ElecFnctEqt"));
	}

	@Test
	void usageFromTheSettings() {
		ElecConfigurationProperties.getString("ElecAppli.properties", "ElecMode");
		String[] given = { "display", "HIDE", "Modify", "delete" };
		int[] expected = { ElecDicObjectType.DISPLAY, ElecDicObjectType.HIDE, ElecDicObjectType.MODIFY, ElecDicObjectType.CREATE };
		for (int i = 0; i < given.length; i++) {
			ElecConfigurationProperties.writeString("ElectricalType.TstUsage" + i + ".usage", given[i]);
			assertEquals(expected[i], new ElecDicObjectType("TstUsage" + i).getUsage(), given[i]);
		}
		assertEquals(ElecDicObjectType.CREATE, new ElecDicObjectType("TstUsageNone").getUsage());
	}

	@Test
	void subTypeUsageFollowsItsRoot() {
		ElecDicObjectType root = new ElecDicObjectType("TstRoot");
		ElecDicObjectType sub = new ElecDicObjectType("TstSub");
		ElecDictionary.createDicObjectType(root);
		ElecDictionary.createDicObjectType(sub);
		ElecDictionary.addSubType("TstRoot", "TstSub");

		assertTrue(root.setUsage(ElecDicObjectType.DISPLAY));
		// less restrictive than the root: refused without a word, the usage stays
		assertTrue(sub.setUsage(ElecDicObjectType.MODIFY));
		assertEquals(ElecDicObjectType.CREATE, sub.getUsage());
		assertTrue(sub.setUsage(ElecDicObjectType.HIDE));
		assertEquals(ElecDicObjectType.HIDE, sub.getUsage());
		// a hidden root hides its sub types and refuses them any other usage
		ElecDicObjectType sub2 = new ElecDicObjectType("TstSub2");
		ElecDictionary.createDicObjectType(sub2);
		ElecDictionary.addSubType("TstRoot", "TstSub2");
		root.setUsage(ElecDicObjectType.HIDE);
		assertEquals(ElecDicObjectType.HIDE, sub2.getUsage());
		assertFalse(sub2.setUsage(ElecDicObjectType.CREATE));
		assertEquals(ElecDicObjectType.HIDE, sub2.getUsage());
	}
}
