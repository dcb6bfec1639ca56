// View binding of res/layout/activity_main.xml, written by hand in the form the ViewBinding generator uses.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanterix.megaphone.R;
import com.lanterix.megaphone.megaphone.RecorderButton;
import com.lanterix.megaphone.megaphone.VerticalSlider;

/**
 * Keeps one final reference per view of the inflated layout, each looked up once by id. The
 * private constructor leaves inflate as the only way to get an instance.
 */
public final class MainBinding {
    public final View root;
    public final ViewGroup layoutMain;
    public final ImageView imgRecordMode, imgPlaying, imgHidden, imgSpeaker, groupSiren;
    public final VerticalSlider imgVolumeSlider;
    public final RecyclerView recyclerDevices, recyclerDeviceTypes;
    public final RecorderButton btnPressMe, btnSwitchMode;
    public final Button btnSetting;
    public final FrameLayout adViewContainer;

    /**
     * findViewById takes each field's type from the assignment. An id absent from the layout
     * leaves that field null, and a view of another class throws ClassCastException here.
     */
    private MainBinding(View root) {
        this.root = root;
        layoutMain = root.findViewById(R.id.layout_main);
        imgRecordMode = root.findViewById(R.id.img_record_mode);
        imgPlaying = root.findViewById(R.id.img_playing);
        imgHidden = root.findViewById(R.id.img_hidden);
        imgSpeaker = root.findViewById(R.id.img_speaker);
        groupSiren = root.findViewById(R.id.group_siren);
        imgVolumeSlider = root.findViewById(R.id.img_volume_slider);
        recyclerDevices = root.findViewById(R.id.recycler_devices);
        recyclerDeviceTypes = root.findViewById(R.id.recycler_device_types);
        btnPressMe = root.findViewById(R.id.btn_press_me);
        btnSwitchMode = root.findViewById(R.id.btn_switch_mode);
        btnSetting = root.findViewById(R.id.btn_setting);
        adViewContainer = root.findViewById(R.id.ad_view_container);
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent, so its root gets no layout params from one and
        // stays detached until a caller adds it to a view hierarchy.
        return new MainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
