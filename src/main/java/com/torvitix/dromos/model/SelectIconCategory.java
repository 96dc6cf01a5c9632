/*
 * Pairs an int categoryResource with a categoryName, set together by the only constructor and
 * changeable afterwards through setters.
 */
package com.torvitix.dromos.model;

public class SelectIconCategory
{
    /**
     * There is no no-argument constructor, so both values must be supplied at creation.
     */
    public SelectIconCategory(int categoryResource, String categoryName)
    {
        this.categoryResource = categoryResource;
        this.categoryName = categoryName;
    }
    
    private int categoryResource;
    
    private String categoryName;
    
    public int getCategoryResource() {
		return categoryResource;
	}

	public void setCategoryResource(int categoryResource) {
		this.categoryResource = categoryResource;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
