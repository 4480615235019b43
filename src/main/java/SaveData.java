/*
 * Keeps one record store named data2 open in static state and addresses its records by position
 * through recordIds, which maps each index to a record id in the store. openStore must run before
 * the other calls: it opens or creates the store, fills the index cache and returns the record
 * count. addRecord appends and extends the cache, setRecord and getRecord overwrite or read by
 * index, and closeStore closes the store and clears both fields.
 */
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveData
{
    private static RecordStore store = null;
    /**
     * Index-to-record-id cache; it is null when no records are known.
     */
    private static int[] recordIds = null;

    public static final int openStore() throws Exception
    {
        try
        {
            store = RecordStore.openRecordStore("data2", true);
            int records;
            if ((records = store.getNumRecords()) > 0)
            {
                recordIds = new int[records];
                RecordEnumeration recordEnumeration = store.enumerateRecords(null, null, false);
                // Ids are stored in reverse enumeration order
                for (int i = records - 1; i >= 0; i--)
                {
                    recordIds[i] = recordEnumeration.nextRecordId();
                }
            }
            // An empty store leaves the cache as it was.
            return records;
        }
        catch (RecordStoreException e)
        {
            throw e;
        }
    }

    public static final void closeStore()
    {
        try
        {
            store.closeRecordStore();
            store = null;
            recordIds = null;
        }
        catch (Exception exception)
        {
        }
    }

    public static final int getRecordCount()
    {
        if (recordIds == null)
        {
            return 0;
        }
        return recordIds.length;
    }

    public static final void addRecord(byte[] data) throws Exception
    {
        try
        {
            if (recordIds == null)
            {
                recordIds = new int[1];
                recordIds[0] = store.addRecord(data, 0, data.length);
            }
            else
            {
                // Grows the cache by one slot and puts the new record's id at the end, so it is
                // reached at index equal to the old count.
                int[] newRecordIds = new int[recordIds.length + 1];
                for (int i = 0; i < recordIds.length; i++)
                {
                    newRecordIds[i] = recordIds[i];
                }
                newRecordIds[recordIds.length] = store.addRecord(data, 0, data.length);
                recordIds = newRecordIds;
            }
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    public static final void setRecord(int index, byte[] data) throws Exception
    {
        // An index past the end, or an empty cache, is ignored without any error.
        if (recordIds != null && index < recordIds.length)
        {
            try
            {
                store.setRecord(recordIds[index], data, 0, data.length);
            }
            catch (Exception e)
            {
                throw e;
            }
        }
    }

    public static final byte[] getRecord(int index) throws Exception
    {
        try
        {
            if (recordIds == null)
            {
                return null;
            }
            // An index past the end returns null rather than throwing.
            if (index >= recordIds.length)
            {
                return null;
            }
            return store.getRecord(recordIds[index]);
        }
        catch (Exception e)
        {
            throw e;
        }
    }
}
