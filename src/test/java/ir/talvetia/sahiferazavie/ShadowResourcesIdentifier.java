package ir.talvetia.sahiferazavie;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Makes the host resolve getIdentifier("@drawable/name", null, pkg) as Android does: Android's
 * resource-name parser skips a leading '@', Robolectric's copy of it does not.
 */
@Implements(Resources.class)
public class ShadowResourcesIdentifier extends ShadowResources {
	@RealObject
	Resources resources;

	@Implementation
	protected int getIdentifier(String name, String defType, String defPackage) {
		// Only one leading '@' is stripped. A name without one passes through unchanged.
		return reflector(ResourcesReflector.class, resources)
				.getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
	}

	@ForType(Resources.class)
	interface ResourcesReflector {
		@Direct
		int getIdentifier(String name, String defType, String defPackage);
	}
}
