/*
 * Moves between screens according to screen size: on large screens a fragment is swapped into the
 * root container, and otherwise an activity is started from an intent. It also builds launch
 * intents that send tablets through the home activity, plays paired enter and exit animations, and
 * gathers an intent's URI and extras into one argument bundle.
 */
package com.dratelor.android.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dratelor.android.ui.Screen;
import com.dratelor.pro.android.R;

public class NavigationUtils {

	private static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, Bundle args, boolean addToBackStack) {
    	// A missing bundle becomes an empty one, so the fragment always gets non-null arguments.
    	fragment.setArguments(args == null ? new Bundle() : args);
        
        FragmentTransaction trans = fragmentManager.beginTransaction();
        if (addToBackStack) {
        	trans.addToBackStack(null);
        }
        else {
        	// Without a back stack, one pop is requested for each current entry, so the new
        	// fragment replaces the whole stack as the root.
        	for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++){
        		fragmentManager.popBackStack();
        	}
        }
        
        trans.setCustomAnimations(
        		R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        
        trans.replace(R.id.root_container, fragment, "root");
        
        trans.commit();
	}

	public static void navigate(Context context, Intent intent, FragmentManager fragmentManager, Fragment fragment, Bundle args) {
		navigateWithBackStack(context, intent, fragmentManager, fragment, args, true);
	}

	public static void navigateWithBackStack(Context context, Intent intent, FragmentManager fragmentManager, Fragment fragment, Bundle args, boolean addToBackStack) {
    	// Large screens with a fragment take the fragment path. Phones, or a null fragment, fall
    	// through to the intent, and if both are null nothing is done.
    	if (isTablet(context) && fragment != null) {
            Fragment container = fragmentManager.findFragmentById(R.id.root_container);
            // If the container already shows a fragment of this class, nothing happens. An empty
            // container is not filled either.
            if (container != null && !container.getClass().equals(fragment.getClass())) {
                replaceFragment(fragmentManager, fragment, args, addToBackStack);
            }
		}
    	else if (intent != null) {
	        if (args != null) {
	            intent.putExtras(args);
	        }
	        
	        // setFlags replaces any flags the caller set, and single-top reuses the activity if it
	        // is already on top.
	        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        context.startActivity(intent);
    	}
    }

    // Gives the layout's views the ids that a list fragment looks up for its
    // progress, empty and list containers
    public static void assignContainerIds(View masterRoot) {
    	masterRoot.findViewById(R.id.progressContainer)
                .setId(16711682);
    	masterRoot.findViewById(R.id.internalEmpty)
	            .setId(16711681);
    	masterRoot.findViewById(R.id.listContainer)
	            .setId(16711683);
	}

	public static Intent createLaunchIntent(Context context, Screen screen) {
        Intent intent;

    	if (isTablet(context)) {
	        Bundle extras = new Bundle();
	        // Tablets open the home activity and pass the screen by ordinal under "fragment", so
	        // the number sent depends on the order of the Screen constants.
	        extras.putInt("fragment", screen.ordinal());
	        intent = new Intent(context, Screen.HOME.getActivityClass());
            intent.putExtras(extras);
    	}
    	else {
    		intent = new Intent(context, screen.getActivityClass());
    	}
        
        // Start in a new task and clear any activities above the target
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static void applyEnterTransition(Activity activity) {
    	activity.overridePendingTransition(R.anim.scale_fade_in, R.anim.slide_out);
    }

	public static void applyExitTransition(Activity activity) {
    	activity.overridePendingTransition(R.anim.slide_in, R.anim.scale_fade_out);
    }

    public static Bundle extractArguments(Intent intent) {
    	Bundle result = new Bundle();
    	if (intent != null) {
	    	Uri uri = intent.getData();
	    	if (uri != null) {
	    		// Extras are copied after the URI, so an extra named "_uri" replaces it.
	    		result.putParcelable("_uri", uri);
	    	}
	    	
	    	if (intent.getExtras() != null) {
	    		result.putAll(intent.getExtras());
	    	}
    	}
    	return result;
    }
    
    public static boolean isTablet(Context context) {
        return isLargeScreen(context);
    }

    public static boolean isLargeScreen(Context context) {
    	// Masks out the size bits. Large and extra-large screens both pass because the size
    	// constants rise with size.
    	return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
