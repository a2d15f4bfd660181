/*
 * Enumerates the selectable regions, each carrying a display name, base, dark and light colour
 * resources, a drawable and a map centre point. Screens read the selected area's colours through
 * BaseActivity, and AreaListener lets them restyle when the selection changes. byName upper-cases
 * a name to find its constant, and fromJson reads an object's name field through it, defaulting to
 * DRENTHE. Each constant also carries a mutable list of Visual objects that setVisuals can
 * replace.
 */
package nl.solleria.jimbo.tourism;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//TODO externalize in json format
public enum Area {
    /**
     * Constructor arguments in order: display name string, base, dark and light colour, drawable,
     * then centre latitude and longitude in degrees.
     */
    DRENTHE(R.string.provincie_drenthe, R.color.drenthe_base, R.color.drenthe_dark, R.color.drenthe_light, R.drawable.drenthe, 52.913871022277750, 6.61376953125),
    HONDSRUG_EN_HUNZE_VALLEI(R.string.hondsrug_en_hunze, R.color.hondsrug_base, R.color.hondsrug_dark, R.color.hondsrug_light, R.drawable.noordoost, 52.954429647155315, 6.840362548828125),
    DRENTSCHE_AA(R.string.drentsche_aa, R.color.drentseaa_base, R.color.drentseaa_dark, R.color.drentseaa_light, R.drawable.noord, 53.03130376554964, 6.645355224609375),
    KOP_VAN_DRENTHE(R.string.kop_van_drenthe, R.color.kopvandrenthe_base, R.color.kopvandrenthe_dark, R.color.kopvandrenthe_light, R.drawable.noordwest, 53.08990052630070, 6.487426757812500),
    DRENTSE_HOOGLANDEN(R.string.drentse_hooglanden, R.color.drentse_hooglanden_base, R.color.drentse_hooglanden_dark, R.color.drentse_hooglanden_light, R.drawable.hooglanden, 52.900619156807274, 6.58355712890625),
    ZUID_OOST_DRENTHE(R.string.drenthe_zuid_oost, R.color.zuidoost_drenthe_base, R.color.zuidoost_drenthe_dark, R.color.zuidoost_drenthe_light, R.drawable.zuidoost,52.7612297082411,6.7840576171875),
    ZUID_WEST_DRENTHE(R.string.drenthe_zuid_west, R.color.zuidwest_drenthe_base, R.color.zuidwest_drenthe_dark, R.color.zuidwest_drenthe_light, R.drawable.zuidwest, 52.791136532585340, 6.3391113281250),
    /**
     * Reuses DRENTHE's colours, drawable and centre point but has its own name string.
     */
    GPS(R.string.gps, R.color.drenthe_base, R.color.drenthe_dark, R.color.drenthe_light, R.drawable.drenthe, 52.913871022277750, 6.61376953125),
    GRONINGEN(R.string.groningen, R.color.light, R.color.light, R.color.light, R.color.light, 53.218779683334260,6.567699909210205);

    Area(int displayNameId, int baseColorId, int darkColorId, int lightColorId, int drawableId, double center_lat, double center_lng) {
        this.displayNameId = displayNameId;
        this.baseColorId = baseColorId;
        this.darkColorId = darkColorId;
        this.lightColorId = lightColorId;
        this.drawableId = drawableId;
        this.center_lat = center_lat;
        this.center_lng = center_lng;
        // Each constant starts with its own empty list; since enum constants exist once per
        // process, visuals set here are seen by every user of that area.
        visuals = new ArrayList<Visual>();
    }

    private int displayNameId;

    private int baseColorId;
    private int darkColorId;
    private int lightColorId;
    private int drawableId;

    private double center_lat;
    private double center_lng;

    private List<Visual> visuals;

    public int getBaseColorId() {
        return baseColorId;
    }

    public int getDarkColorId() {
        return darkColorId;
    }

    public int getLightColorId() {
        return lightColorId;
    }

    public int getDisplayNameId() {
        return displayNameId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public double getCenter_lat() {
        return center_lat;
    }

    public double getCenter_lng() {
        return center_lng;
    }

    public List<Visual> getVisuals() {
        return visuals;
    }

    public void setVisuals(List<Visual> visuals) {
        this.visuals = visuals;
    }

    /**
     * Upper-cases the name to match the constants; an unknown name gives null and null throws
     * NullPointerException.
     */
    public static Area byName(String name) {
        try {
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Starts from DRENTHE so an object without a name field still yields an area; a name that
     * matches no constant replaces that default with null, and if name appears twice the last one
     * wins. For example {"name":"drentsche_aa","id":3} skips id and returns DRENTSCHE_AA.
     */
    public static Area fromJson(JsonReader jr) throws IOException {
        Area area = Area.DRENTHE;
        jr.beginObject();
        while (jr.hasNext()) {
            if (jr.nextName().equals("name")) {
                area = Area.byName(jr.nextString());
            } else {
                jr.skipValue();
            }
        }
        jr.endObject();
        return area;
    }


    /**
     * Implemented by BaseActivity, which calls areaChanged on resume with the current area.
     */
    public interface AreaListener {
        void areaChanged(Area area);
    }


}
