/*
 * Loads the whole region table into memory once, at construction and on the calling thread, then
 * answers every lookup by scanning it in file order; getNames lists the children of a parent id
 * and getIdByName goes from a name back to an id.
 */
package belravan.taojinke.City;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Regions from the asset city.txt, one "id,parentId,name" a line. The provinces have parent "1"
 * and come first in the file, so a province wins getIdByName over a city of the same name.
 */
public class CityDataProvider {
    private final List<String[]> regions = new ArrayList<>();

    public CityDataProvider(Context context) {
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open("city.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line needs at least three comma-separated fields, or getNames and
                // getIdByName throw on that row.
                regions.add(line.split(","));
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Names of the regions under parentId, in file order.
     */
    public List<String> getNames(String parentId) {
        List<String> names = new ArrayList<>();
        for (String[] region : regions) {
            if (region[1].equals(parentId)) {
                names.add(region[2]);
            }
        }
        return names;
    }

    /**
     * Id of the first region with this name, or null when there is none.
     */
    public String getIdByName(String name) {
        for (String[] region : regions) {
            if (region[2].equals(name)) {
                return region[0];
            }
        }
        return null;
    }
}
