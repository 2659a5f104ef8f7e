/*
 * Pairs a TermModel with a boolean flag so that both can be passed and stored together as one
 * value.
 */
package com.telvatra.ymdsz.models;

public class TermModelPlus {
    private TermModel termModel;
    private boolean flag;
    /**
     * The flug argument becomes the flag field, and termModel is stored as given, so it may be
     * null.
     */
    public TermModelPlus(TermModel termModel, boolean flug) {
        this.termModel = termModel;
        this.flag = flug;
    }

    public TermModel getTermModel() {
        return termModel;
    }

    public void setTermModel(TermModel termModel) {
        this.termModel = termModel;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        // If termModel is null, it prints as null.
        return "TermModelPlus{" +
                "termModel=" + termModel +
                ", flag=" + flag +
                '}';
    }
}
