/*
 * Shows one checkbox, for the camera that the activity's intent carries under DEVICE_BEAN, and
 * keeps selectedDevices in step with it. With no camera, both the view and the selection are
 * empty.
 */
package com.ai.addxsettings.ui.playback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ai.addx.model.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/** The playback page's filter drawer: the camera whose recordings show, ticked by default. */
public class FilterChooseFragment extends Fragment {

    /**
     * The field outlives a recreated view; it holds at most this one serial number only because
     * the listener removes before it adds.
     */
    private final List<String> selectedDevices = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        DeviceBean device = (DeviceBean) requireActivity().getIntent().getSerializableExtra("DEVICE_BEAN");
        if (device != null) {
            CheckBox box = new CheckBox(requireContext());
            box.setText(device.getDeviceName());
            box.setOnCheckedChangeListener((v, checked) -> {
                selectedDevices.remove(device.getSerialNumber());
                if (checked) selectedDevices.add(device.getSerialNumber());
            });
            // Ticking after the listener is set makes the listener add the serial number; the
            // other order would show a ticked box with an empty list.
            box.setChecked(true);
            list.addView(box);
        }
        return list;
    }

    /** Serial numbers of the ticked cameras. */
    public List<String> getSelectedDevices() {
        return selectedDevices;
    }
}
