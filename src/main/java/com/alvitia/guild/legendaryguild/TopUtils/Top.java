package com.alvitia.guild.legendaryguild.TopUtils;

import com.alvitia.guild.legendaryguild.Set.Guilds;

import java.util.ArrayList;
import java.util.List;

public class Top {
    // Repeatedly picks the highest remaining entry, producing a descending list; consumes the input list
    public static List<TopData> getTopList(List<TopData> l){
        // Output slot s holds the best candidate found so far during pass s and is overwritten
        // whenever a value at least as large turns up.
        List<TopData> top = new ArrayList<>();
        int size = l.size();
        for (int s = 0;s<size;s++){
            // Starting at zero means an entry is only picked if its value is zero or more, so
            // negative values are never selected in a pass.
            double last = 0;
            TopData lastdata = null;
            for (TopData d : l){
                    // Using >= rather than > lets the later of two equal values win, and also lets
                    // a zero-valued entry be picked when nothing else is larger.
                    if (d.getValue() >= last){
                        if (top.size() > s){
                            top.set(s,d);
                        }else {
                            top.add(d);
                        }
                        last = d.getValue();
                        lastdata = d;
                    }
            }
            // Removing the winner shrinks the input by one per pass, so after size passes the
            // caller's list is left empty.
            l.remove(l.indexOf(lastdata));
        }
        return top;
    }

    /**
     * Builds a guild ranking by experience from every guild that has an owner entry; an empty
     * owner map yields an empty list.
     */
    public static List<TopData> getGuildExpTop(){
        List<TopData> l = new ArrayList<>();
        if (Guilds.owner.size() > 0){
            for (String name : Guilds.owner.keySet()){
                // Each owned guild is assumed to also have an exp entry; a missing one would fail
                // when the boxed value is unboxed to double.
                l.add(new TopData(name,Guilds.exp.get(name)));
            }
        }
        return getTopList(l);
    }

    public static List<TopData> getGuildMemberTop(){
        List<TopData> l = new ArrayList<>();
        if (Guilds.owner.size() > 0){
            for (String name : Guilds.owner.keySet()){
                // Each owned guild is assumed to have a members list; a missing one throws here
                // instead of counting as zero.
                int members = Guilds.members.get(name).size();
                l.add(new TopData(name,members));
            }
        }

        return getTopList(l);
    }
}
