package com.google.ar.sceneform.ux;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.ar.sceneform.ArSceneView;

/** Stand-in for Sceneform's ArFragment: a platform fragment whose view is the ArSceneView. */
public class ArFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts no ARCore session and asks for no camera permission, unlike Sceneform's fragment.
        return new ArSceneView(inflater.getContext());
    }

    public ArSceneView getArSceneView() {
        return (ArSceneView) getView();
    }
}
