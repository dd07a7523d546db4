package com.torbelio.android.lastminute.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of serializable items in a file of the latest-visit folder (clearing the cache skips it), one file a name.
 */
public class ObjectSerializableUtil<T> {

	/** The list stored under name, or null when there is none or it cannot be read. */
	@SuppressWarnings("unchecked")
	public List<T> readListFromSdCard(String name) {
		File file = new File(QlStorageUtil.getLatestVisitDir(), name);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (List<T>) in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	/** Stores the list under name; returns false when it cannot be written. */
	public boolean writeListIntoSDcard(String name, List<T> list) {
		File dir = QlStorageUtil.getLatestVisitDir();
		dir.mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)))) {
			out.writeObject(new ArrayList<T>(list));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
