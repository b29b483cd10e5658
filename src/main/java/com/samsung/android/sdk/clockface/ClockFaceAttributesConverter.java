/*
 * Turns ClockFaceAttributes into a Bundle and back, with both public methods logging and then
 * delegating to Inner. Only the version code, flag, face state and encoded rule set cross the
 * Bundle. Attributes with a version below AZALEA (4) write nothing and read back only their
 * version.
 */
package com.samsung.android.sdk.clockface;

import android.os.Bundle;
import android.util.Log;

public class ClockFaceAttributesConverter {
    private static final String TAG = "ClockFaceAttributesConverter";
    
    public static Bundle convertAttributeToBundle(ClockFaceAttributes attributes) {
        Log.d(TAG, "convertAttributeToBundle attributes = " + attributes);
        return Inner.convertAttributeToBundle_inner(attributes);
    }
    
    public static ClockFaceAttributes convertBundleToAttribute(Bundle bundle) {
        Log.d(TAG, "convertBundleToAttribute bundle = " + bundle);
        return Inner.convertBundleToAttribute_inner(bundle);
    }
    
    private static class Inner {
        private static Bundle convertAttributeToBundle_inner(ClockFaceAttributes attributes) {
            Bundle bundle = new Bundle();
            // Versions below 4 give an empty bundle. From 4 upward the rule set travels as the
            // string from getRuleSet().getEncodedData().
            if (attributes.getVersionCode() >= ClockFaceAttributes.VERSION_CODE.AZALEA) {
                bundle.putInt(ClockFaceAttributes.KEY_VERSION_CODE, attributes.getVersionCode());
                bundle.putInt(ClockFaceAttributes.KEY_FLAG, attributes.getFlag());
                bundle.putInt(ClockFaceAttributes.KEY_FACE_STATE, attributes.getFaceState());
                bundle.putString(ClockFaceAttributes.KEY_RULE_SET, attributes.getRuleSet().getEncodedData());
            }
            return bundle;
        }
        
        private static ClockFaceAttributes convertBundleToAttribute_inner(Bundle bundle) {
            // A missing key reads as 0.
            int version = bundle.getInt(ClockFaceAttributes.KEY_VERSION_CODE);
            ClockFaceAttributes attributes;
            // Every version, known or not, builds a ClockFaceAzaleaAttributes, so a bundle with no
            // version key still yields an instance, with version 0.
            switch (version) {
            case ClockFaceAttributes.VERSION_CODE.AZALEA:
            default:
                attributes = new ClockFaceAzaleaAttributes(version);
                break;
            }
            
            // The flag is set before addRuleSet so that FLAG_FACE_NO_ANIM can zero the decoded
            // animator rules' timing. For example, version 0 skips this block and keeps the
            // default flag, state and empty rules.
            if (attributes.getVersionCode() >= ClockFaceAttributes.VERSION_CODE.AZALEA) {
                attributes.setFlag(bundle.getInt(ClockFaceAttributes.KEY_FLAG, 0));
                attributes.setFaceState(bundle.getInt(ClockFaceAttributes.KEY_FACE_STATE, 0));
                attributes.addRuleSet(bundle.getString(ClockFaceAttributes.KEY_RULE_SET));
            }

            return attributes;
        }
    }
}
