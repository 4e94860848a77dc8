/*
 * Keeps a single byte array in the record store named "JavaRats RS". load opens the store,
 * creating it if absent, and reads the first record the enumeration returns. save writes data back
 * to that record or adds a new one. load must open the store before save can do anything, because
 * save returns false while store is null.
 */
package rats;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * recordId stays -1 until load() finds a record or save() adds one. Until then, save() adds a new
 * record instead of overwriting one.
 */
class RecordStorage {
	
	private RecordStore store;  
	private byte[] data;
	private int recordId = -1;
	
    public RecordStorage() { 
    	this.store = null; 
    }	
    
    public boolean load() {
        try { 
          // Any failure to open leaves store null, and the check below turns that into a false
          // result.
          this.store = RecordStore.openRecordStore("JavaRats RS", true); 
        } catch (Exception e){}
        
        if (this.store == null) {
          return false;
        }
        try {
           // Without a comparator, the enumeration order is implementation-defined. If several
           // records exist, which one is read is not fixed, and save later rewrites that same id.
           RecordEnumeration iter = this.store.enumerateRecords(null, null, false);
           if (!iter.hasNextElement()) {
             return false;
           }
           this.recordId = iter.nextRecordId();	   
           this.data = this.store.getRecord(this.recordId);           		        	   
           return true;
        }
        catch(Exception e) {
        	return false;
        }
    }
    
    public boolean save() {
    	if (this.store == null)
    		return false;
    	
	     try {
	    	 // data must be set before saving; a null array throws inside this try, and save then
	    	 // returns false.
	    	 if (this.recordId == -1)
	    		 this.recordId = this.store.addRecord(this.data, 0, this.data.length);
	    	 else
	    		 this.store.setRecord(this.recordId, this.data, 0, this.data.length);
	    	 return true;
	     }
	     catch(Exception e) {
	    	 
	    }
	    return false;
    }
    
    public void setData(byte[] data) {
    	this.data = data;
    }    
    
    public byte[] getData() {
    	return this.data;
    }
}
