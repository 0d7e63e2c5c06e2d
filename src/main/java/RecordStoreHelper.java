/*
 * Saves and loads one int or one string per named RMS record store, with the value kept in record
 * 1. Each method opens the store, passes the value through a Data stream over a byte array, and
 * closes everything in finally. IO and record-store failures are swallowed: reads then return
 * their default, 0 or an empty string, and writes return without reporting. A name should be read
 * with the same type it was written with, since the two encodings differ.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreHelper
{
	/**
	 * Returns 0 when the store does not exist, has no record 1, or holds fewer than four bytes;
	 * opening with false does not create the store.
	 */
	public static int readIntRecord(String name) {
	        RecordStore recordStore = null;
	        ByteArrayInputStream byteArrayInputStream = null;
	        DataInputStream dataInputStream = null;
	        int save = 0;
	        try {
	            recordStore = RecordStore.openRecordStore(name, false);
	            byte[] data = recordStore.getRecord(1);
	            byteArrayInputStream = new ByteArrayInputStream(data);
	            dataInputStream = new DataInputStream(byteArrayInputStream);
	            // readInt takes the first four bytes as a big-endian int and ignores any bytes
	            // after them.
	            save = dataInputStream.readInt();
	        } catch (IOException e) {
	        } catch (RecordStoreException e) {
	        } finally {
	            // The streams close first and the store last, each in its own try, so a failing
	            // close does not skip the closes after it.
	            if (dataInputStream != null) {
	                try {
	                    dataInputStream.close();
	                } catch (IOException iOException) {
	                }
	            }
	            if (byteArrayInputStream != null) {
	                try {
	                    byteArrayInputStream.close();
	                } catch (IOException iOException) {
	                }
	            }
	            if (recordStore != null) {
	                try {
	                    recordStore.closeRecordStore();
	                } catch (RecordStoreException recordStoreException) {
	                }
	            }
	        }
	        return save;
	    }

	    /**
	     * Creates the store on first use; writeIntRecord(name, 300) stores the four bytes 00 00 01
	     * 2C.
	     */
	    public static void writeIntRecord(String name, int save) {
	        RecordStore recordStore = null;
	        ByteArrayOutputStream byteArrayOutputStream = null;
	        DataOutputStream dataOutputStream = null;
	        try {
	            recordStore = RecordStore.openRecordStore(name, true);
	            byteArrayOutputStream = new ByteArrayOutputStream();
	            dataOutputStream = new DataOutputStream(byteArrayOutputStream);
	            dataOutputStream.writeInt(save);
	            byte[] data = byteArrayOutputStream.toByteArray();
	            // An empty store gets its value through addRecord, and in a new store that first
	            // record takes ID 1, the ID that setRecord and both readers use; a store that
	            // already has records is overwritten in place at record 1.
	            if (recordStore.getNumRecords() == 0) {
	                recordStore.addRecord(data, 0, data.length);
	            } else {
	                recordStore.setRecord(1, data, 0, data.length);
	            }
	        } catch (IOException e) {
	        } catch (RecordStoreException e) {
	        } finally {
	            if (dataOutputStream != null) {
	                try {
	                    dataOutputStream.close();
	                } catch (IOException iOException) {
	                }
	            }
	            if (byteArrayOutputStream != null) {
	                try {
	                    byteArrayOutputStream.close();
	                } catch (IOException iOException) {
	                }
	            }
	            if (recordStore != null) {
	                try {
	                    recordStore.closeRecordStore();
	                } catch (RecordStoreException recordStoreException) {
	                }
	            }
	        }
	    }
	
	    public static String readStringRecord(String name) {
	        RecordStore recordStore = null;
	        ByteArrayInputStream byteArrayInputStream = null;
	        DataInputStream dataInputStream = null;
	        String save = "";
	        try {
	            recordStore = RecordStore.openRecordStore(name, false);
	            byte[] data = recordStore.getRecord(1);
	            byteArrayInputStream = new ByteArrayInputStream(data);
	            dataInputStream = new DataInputStream(byteArrayInputStream);
	            // readUTF expects the two-byte length prefix that writeUTF writes, so the record
	            // must come from writeStringRecord.
	            save = dataInputStream.readUTF();
	        } catch (IOException e) {
	        } catch (RecordStoreException e) {
	        } finally {
	            if (dataInputStream != null) {
	                try {
	                    dataInputStream.close();
	                } catch (IOException iOException) {
	                }
	            }
	            if (byteArrayInputStream != null) {
	                try {
	                    byteArrayInputStream.close();
	                } catch (IOException iOException) {
	                }
	            }
	            if (recordStore != null) {
	                try {
	                    recordStore.closeRecordStore();
	                } catch (RecordStoreException recordStoreException) {
	                }
	            }
	        }
	        return save;
	    }

	    public static void writeStringRecord(String name, String save) {
	        RecordStore recordStore = null;
	        ByteArrayOutputStream byteArrayOutputStream = null;
	        DataOutputStream dataOutputStream = null;
	        try {
	            recordStore = RecordStore.openRecordStore(name, true);
	            byteArrayOutputStream = new ByteArrayOutputStream();
	            dataOutputStream = new DataOutputStream(byteArrayOutputStream);
	            // writeUTF puts a two-byte length before the modified UTF-8 bytes, so a string
	            // whose encoding exceeds 65535 bytes throws UTFDataFormatException and nothing is
	            // stored.
	            dataOutputStream.writeUTF(save);
	            byte[] data = byteArrayOutputStream.toByteArray();
	            if (recordStore.getNumRecords() == 0) {
	                recordStore.addRecord(data, 0, data.length);
	            } else {
	                recordStore.setRecord(1, data, 0, data.length);
	            }
	        } catch (IOException e) {
	        } catch (RecordStoreException e) {
	        } finally {
	            if (dataOutputStream != null) {
	                try {
	                    dataOutputStream.close();
	                } catch (IOException iOException) {
	                }
	            }
	            if (byteArrayOutputStream != null) {
	                try {
	                    byteArrayOutputStream.close();
	                } catch (IOException iOException) {
	                }
	            }
	            if (recordStore != null) {
	                try {
	                    recordStore.closeRecordStore();
	                } catch (RecordStoreException recordStoreException) {
	                }
	            }
	        }
	    }
	}
