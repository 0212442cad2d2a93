package com.veldanix.dtomobile.request;

/**
 * A page of results: the index of the first one and how many.
 */
public class PageSearch {

    private int firstResult;
    private int numResults;

    public int getFirstResult() {
        return firstResult;
    }

    public void setFirstResult(int firstResult) {
        this.firstResult = firstResult;
    }

    public int getNumResults() {
        return numResults;
    }

    public void setNumResults(int numResults) {
        this.numResults = numResults;
    }

    /**
     * The 1-based number of the page that starts at firstResult.
     */
    public int getPage() {
        return numResults > 0 ? firstResult / numResults + 1 : 1;
    }
}
