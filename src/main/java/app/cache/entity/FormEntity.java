/*
 * Holds one form's cached row and moves it between three shapes: a server FormModel, a
 * content-provider row and a Parcel. Each of the nine fields is written by toContentValues and
 * writeToParcel, and read back by the Cursor and Parcel constructors in one fixed order after the
 * BaseEntity part. Adding or moving a field therefore means changing all four places together.
 * Flags go out as 1 or 0 and come back as true for any non-zero value. The nested FormIcons maps
 * the stored iconIndex to a drawable resource.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormModel;
import com.ixtadex.inspect4all.prominus.R;

import org.joda.time.DateTime;

import app.data.schema.FormTable;

public class FormEntity extends BaseEntity {

    /**
     * Rebuilds entities through the Parcel constructor; Android's Parcelable machinery looks up a
     * static field with exactly this name.
     */
    public static final Creator<FormEntity> CREATOR = new Creator<FormEntity>() {
        @Override
        public FormEntity createFromParcel(Parcel parcel) {
            return new FormEntity(parcel);
        }

        @Override
        public FormEntity[] newArray(int size) {
            return new FormEntity[size];
        }
    };

    public String name = null;
    public String activeFormVersion = null;
    /**
     * Stays -1 until it is set from a model or row, and FormIcons.getIconRes maps -1 to the
     * default icon.
     */
    public int iconIndex = -1;
    public boolean titlePage = false;
    public String outputPictureId = null;
    public boolean demo = false;
    /**
     * FormModel does not carry this value, so the model constructor forces it to false; only a
     * stored row or a later assignment makes it true.
     */
    public boolean isNew = false;
    public boolean readOnly = false;
    public boolean hidden = false;

    public FormEntity(FormModel form){
        // The id and update time come from the model, and getUpdated() is wrapped in a Joda
        // DateTime for BaseEntity.
        super(form.getId(), new DateTime(form.getUpdated()));

        name = form.getName();
        activeFormVersion = form.getActiveFormVersion();
        iconIndex = form.getIcon();
        titlePage = form.isTitlePage();
        outputPictureId = form.getOutputPictureId();
        demo = form.isDemo();
        isNew = false;
        readOnly = form.isReadOnly();
        hidden = form.isHidden();
    }

    @Override
    public Uri contentUri(){
        return FormTable.contentUri;
    }

    //######################################################################################
    // Content Values
    //######################################################################################
    @Override
    public ContentValues toContentValues(){
        // Starts from the base columns so the row keeps BaseEntity's fields; the keys below are
        // the column names written to FormTable.
        ContentValues cv = super.toContentValues();
        cv.put("name", name);
        cv.put("active_form_version_uuid", activeFormVersion);
        cv.put("icon_index", iconIndex);
        // Flags are put as Boolean values, and the Cursor constructor decodes the stored value
        // with != 0.
        cv.put("has_title_page", titlePage);
        cv.put("output_picture_uuid", outputPictureId);
        cv.put("demo", demo);
        cv.put("new", isNew);
        cv.put("read_only", readOnly);
        cv.put("hidden", hidden);

        return cv;
    }

    //########################################################################################
    // Parcelable Implementation
    //########################################################################################

    @Override
    public void writeToParcel(Parcel parcel, int flags){
        // Base fields go first because the Parcel constructor calls super(parcel) before reading
        // these. Every value must then be read in this order and with the same type, or each later
        // field shifts.
        super.writeToParcel(parcel, flags);

        parcel.writeString(name);
        parcel.writeString(activeFormVersion);
        parcel.writeInt(iconIndex);
        // Each flag is written as int 1 or 0 and read back with readInt() != 0.
        parcel.writeInt(titlePage ? 1 : 0);
        parcel.writeString(outputPictureId);
        parcel.writeInt(demo ? 1 : 0);
        parcel.writeInt(isNew ? 1 : 0);
        parcel.writeInt(readOnly ? 1 : 0);
        parcel.writeInt(hidden ? 1 : 0);
    }

    //######################################################################################
    // Cursor Constructor
    //######################################################################################
    public FormEntity(Cursor cursor){
        // super(cursor) reads the base columns, and each nextCounter() call then takes the next
        // column index. The projection must list these nine columns in exactly this order.
        super(cursor);
        name = cursor.getString(nextCounter());
        activeFormVersion = cursor.getString(nextCounter());
        iconIndex = cursor.getInt(nextCounter());
        titlePage = cursor.getInt(nextCounter()) != 0;
        outputPictureId = cursor.getString(nextCounter());
        demo = cursor.getInt(nextCounter()) != 0;
        isNew = cursor.getInt(nextCounter()) != 0;
        readOnly = cursor.getInt(nextCounter()) != 0;
        hidden = cursor.getInt(nextCounter()) != 0;
    }

    //######################################################################################
    // Parcelable Constructor
    //######################################################################################
    public FormEntity(Parcel parcel){
        super(parcel);
        name = parcel.readString();
        activeFormVersion = parcel.readString();
        iconIndex = parcel.readInt();
        titlePage = parcel.readInt() != 0;
        outputPictureId = parcel.readString();
        demo = parcel.readInt() != 0;
        isNew = parcel.readInt() != 0;
        readOnly = parcel.readInt() != 0;
        hidden = parcel.readInt() != 0;
    }

    /**
     * Lookup table from a form's iconIndex to a drawable, where the position in ICONS is the
     * index. Reordering or inserting entries changes the icon shown for every stored form past
     * that point.
     */
    public static final class FormIcons {

        /**
         * Holds 34 entries, so the valid indices are 0 to 33; index 0 is also the fallback icon.
         */
        public static final int[] ICONS = new int[]{
                R.drawable.ic_purchase_form,
                R.drawable.ic_checklist,
                R.drawable.ic_picture,
                R.drawable.ic_banknotes,
                R.drawable.ic_qr_barcode,
                R.drawable.ic_building,
                R.drawable.ic_electro_device,
                R.drawable.ic_gas_industry,
                R.drawable.ic_apartments,
                R.drawable.ic_caduceus,
                R.drawable.ic_car_battery,
                R.drawable.ic_clinic,
                R.drawable.ic_cottage,
                R.drawable.ic_dashboard,
                R.drawable.ic_delivery,
                R.drawable.ic_deployment,
                R.drawable.ic_dna_helix,
                R.drawable.ic_doctors_bag,
                R.drawable.ic_engine,
                R.drawable.ic_foreclosure,
                R.drawable.ic_handle_with_care,
                R.drawable.ic_hospital,
                R.drawable.ic_in_transit,
                R.drawable.ic_law,
                R.drawable.ic_medical_thermometer,
                R.drawable.ic_microscope,
                R.drawable.ic_packaging,
                R.drawable.ic_physics,
                R.drawable.ic_syringe,
                R.drawable.ic_test_tube,
                R.drawable.ic_tire,
                R.drawable.ic_treatment_plan,
                R.drawable.ic_triangular_bandage,
                R.drawable.ic_university
        };

        // Falls back to the default form icon for out-of-range indices
        public static int getIconRes(int index){
            // Example: index 3 gives ic_banknotes. The default -1, or 34, fails the range test and
            // gives ic_purchase_form, the same icon as index 0.
            if ((index < 0) || index >= ICONS.length) return R.drawable.ic_purchase_form;
            return ICONS[index];
        }

    }

}
