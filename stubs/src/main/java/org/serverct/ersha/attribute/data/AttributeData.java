// Stand-in for AttributePlus' attribute data of one player: attribute lines by source name.
package org.serverct.ersha.attribute.data;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AttributeData {

    private final Map<String, List<String>> apiSources = new LinkedHashMap<>();

    public Map<String, List<String>> getApiSourceAttribute() {
        return apiSources;
    }
}
