/*
 * Fixed name-and-score pair that Top sorts, carrying a guild name with its experience or member
 * count.
 */
package com.alvitia.guild.legendaryguild.TopUtils;

public class TopData {
    private String name;
    private double value;
    public TopData(String name,double value){
        this.name = name;
        this.value = value;
    }

    public double getValue(){
        return value;
    }

    public String getName(){
        return name;
    }

}
