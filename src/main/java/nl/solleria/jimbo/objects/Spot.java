/*
 * Holds a spot parsed from JSON with Gson's JsonReader and exposes display values derived from it.
 * fromJson consumes one object and wraps names and descriptions in LocalizedString, so getName and
 * getDescription pick the device language with "nl" as fallback. Nested values go to the fromJson
 * methods of Image, Address, Location, ContactInfo and Role, and "additionalData" goes to
 * additionalDataFromJson. That method builds a map of per-site key-value maps and is the only
 * place that sets the hasKeyAddress flag.
 */
package nl.solleria.jimbo.objects;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import nl.solleria.jimbo.MarkerFactory;
import nl.solleria.jimbo.objects.json.JsonParseUtils;

public class Spot {

	private HashMap<String,HashMap<String,String>> additionalData;
	private Address address;
	private ContactInfo contactInfo;
	/**
	 * Becomes true only when additionalData holds the exact string "true" for "hasKeyAddress"
	 * under one specific site key, and it is never reset to false.
	 */
	private boolean hasKeyAddress;
	private List<Image> images;
	private LocalizedString localizedDescriptions;
	private LocalizedString localizedNames;
	private Location location;
	private List<Role> roles;
	private List<String> subCategories;
    private String usoId;

    public void setUsoId (String usoId) {
        this.usoId = usoId;
    }

    public String getUsoId () {
        return usoId;
    }

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
	
	public void setContactInfo(ContactInfo contactInfo) {
		this.contactInfo = contactInfo;
	}

	public ContactInfo getContactInfo() {
		return contactInfo;
	}
	
	public String getName() {
		// Falls back to the first name in the map's order when neither the device language nor
		// "nl" is present, and returns null for an empty map.
		return localizedNames.getLocalizedValue();
	}
	
	public void setSubCategories (List<String> subCategories) {
		this.subCategories = subCategories;
	}

	public List<String> getSubCategories () {
		return subCategories;
	}
	
	/**
	 * Returns the first subcategory, or an empty string when none were parsed.
	 */
	public String getSubCategory () {
		return (subCategories != null && subCategories.size() > 0) ? subCategories.get(0) : "";
	}

	public String getDescription() {
		return localizedDescriptions.getLocalizedValue();
	}

    public String getThumbNailImageUrl() {
        return (images != null && images.size() > 0) ? images.get(0).getThumbnail_url(): null;
    }

	public String getImageUrl() {
		return (images != null && images.size() > 0) ? images.get(0).getImage_url(): null;
	}

	/**
	 * Returns the icon that MarkerFactory.getIconForSpot gives for this spot and context.
	 */
	public Bitmap getPreview(Context context, int width, int height) {
		return MarkerFactory.getIconForSpot(this, context);
	}
	
	public Bitmap getPreview(Context context) {
		return getPreview(context, 0, 0);
	}

	public void additionalDataFromJson(JsonReader jr) throws IOException {
		// key-value pairs, grouped by site name
		additionalData = new HashMap<String, HashMap<String, String>>();
		jr.beginObject();
		while (jr.hasNext()) {
			String site = jr.nextName();
			HashMap<String, String> siteValues = new HashMap<String, String>();
			jr.beginObject();
			while (jr.hasNext()) {
				String name = jr.nextName();
				// Inner values are read with nextString, which also returns numbers in string
				// form, so each site object must be flat rather than nesting objects or arrays.
				String value = jr.nextString();
				siteValues.put(name, value);
				// For example, {"hasKeyAddress":"true"} sets the flag only under the one checked
				// site. The same pair under any other site, or a value of "True", does not.
				if ("hasKeyAddress".equals(name) && "true".equals(value) && "marketinggroningen".equals(site))
					hasKeyAddress = true;
			}
			jr.endObject();
			additionalData.put(site, siteValues);
		}
		jr.endObject();
	}
	
	public static Spot fromJson(final JsonReader jr) throws IOException {
		Spot spot = new Spot();

		jr.beginObject();
		// Keys are handled as they appear, so order is free, and anything unrecognised is skipped
		// with skipValue.
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (name.equals("name")) {
				spot.setLocalizedNames(new LocalizedString(JsonParseUtils.processLocalizedContent(jr)));
			} else if (name.equals("description")) {
				spot.setLocalizedDescriptions(new LocalizedString(JsonParseUtils.processLocalizedContent(jr)));
			} else if (name.equals("images")) {
				spot.setImages(Image.listFromJson(jr));
			} else if (name.equals("address")) {
				spot.setAddress(Address.fromJson(jr));
			} else if (name.equals("location")) {
				spot.setLocation(Location.fromJson(jr));
			} else if (name.equals("contactInfo")) {
				spot.setContactInfo(ContactInfo.fromJson(jr));
			} else if (name.equals("subcategories")) {
				spot.setSubCategories(JsonParseUtils.processStringArray(jr));
			} else if (name.equals("usoId")) {
				// Unlike Event, usoId is read only through nextString, so a numeric usoId is kept
				// in its string form.
				spot.setUsoId(jr.nextString());
			} else if (name.equals("roles")) {
				spot.setRoles(Role.listFromJson(jr));
			} else if (name.equals("additionalData")) {
				spot.additionalDataFromJson(jr);
			} else {
				jr.skipValue();
			}
		}
		jr.endObject();

		return spot;
	}

	public LocalizedString getLocalizedNames() {
		return localizedNames;
	}

	public void setLocalizedNames(LocalizedString localizedNames) {
		this.localizedNames = localizedNames;
	}

	public LocalizedString getLocalizedDescriptions() {
		return localizedDescriptions;
	}

	public void setLocalizedDescriptions(LocalizedString localizedDescriptions) {
		this.localizedDescriptions = localizedDescriptions;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public List<Role> getRoles() {
		return roles;
	}

	public void setRoles(List<Role> roles) {
		this.roles = roles;
	}

	public boolean hasKeyAddress() {
		return hasKeyAddress;
	}

	public HashMap<String,HashMap<String,String>> getAdditionalData() {
		return additionalData;
	}

	public void setAdditionalData(HashMap<String,HashMap<String,String>> additionalData) {
		this.additionalData = additionalData;
	}
}
