package com.lanvebex.elec.base.catlet.model;

/**
 * An <code>ElecProduct</code> represents  a product  document in an ElecObject
 * based data model.
 */
public class ElecProduct extends ElecObject implements ElecDocument
{
	/** Storage name of the document to manage persistency */
	private String storageName = "<|STORAGE_UNDEFINED|>";
    /**
     * This <code>flag</code> allows to modify an <code>ElecProduct</code> object.
     * When the flag is set to <code>true</code>,
     * the <code>ElecProduct</code> object is modified.
     */
    private boolean isModified = true;

    /**
     * This <code>flag</code> allows to know if the product as been refreshed by
	 * a mechanism of update
     */
	private boolean isRefreshed = true;

	/**
	 * Constructor.
	 *
	 * @param productName String containing the name of the assembly
	 *		 product.
	 */
	protected ElecProduct(String productName)
	{
		// Every product starts with type "ASMPRODUCT". Subclasses such as ElecGroupObject call
		// setType afterwards.
		super(productName, "ASMPRODUCT");
	}

	/**
	 * Set the storage name of the document for persistency services
	 *
	 */
	public void setStorageName(String storage) {
		// The value is stored as given, with no check. Until this is called, the placeholder
		// storage name stays in place.
		this.storageName = storage;
	}

	/**
	 * Get the storage name of the document for persistency services
	 *
	 */
	public String getStorageName() {
		 return storageName;
	}

    /**
     * Gets the <code>ElecProduct</code> state.
     *
     * @return boolean The product state. <code>true</code> if the <code>ElecProduct</code>
	 * has been modified (object creation,sub objects creations, update,...), and
	 * <code>false</code> otherwise.
     */
    public boolean isModified()
    {
      // A new product starts as modified. A new ElecSchCable starts as not modified.
      return isModified;
    }

    /**
     * Sets the "modified" state to the product.
     *
     * @param flag The new modified state.
     */
    public void setModified(boolean flag)
    {
      isModified = flag;
    }

    /**
     * Gets the <code>ElecProduct</code> refreshed state.
     *
     * @return boolean The refreshed flag of this ElecProduct.
     */
    public boolean isRefreshed()
    {
      // A new product starts as refreshed, until setRefreshed(false).
      return isRefreshed;
    }

    /**
     * Sets the refreshed state of the ElecProduct.
     *
     */
    public void setRefreshed(boolean flag)
    {
      isRefreshed = flag;
    }

}
