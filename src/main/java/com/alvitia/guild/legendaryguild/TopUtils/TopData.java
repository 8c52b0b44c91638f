package com.alvitia.guild.legendaryguild.TopUtils;

/**
 * Immutable pair of a name and the score used for ranking in Top.
 */
public class TopData {
    private String p;
    private double v;
    public TopData(String pname,double value){
        p = pname;
        v = value;
    }

    public double getValue(){
        return v;
    }

    public String getName(){
        return p;
    }

}
