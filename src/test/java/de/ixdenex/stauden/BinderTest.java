/*
 * Feeds a recording Creator to z.a and expects the returned proxy to pass each call to the
 * matching Creator method, in call order. The test also expects the Creator's binder to answer a
 * query for its interface descriptor. Creator logs one argument or marker string per call. The
 * objects it returns all hand back one shared Binder, so identity checks show that a result came
 * from Creator.
 */
package de.ixdenex.stauden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.a.k;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.a.a;
import com.google.android.gms.maps.a.j;
import com.google.android.gms.maps.a.m;
import com.google.android.gms.maps.a.y;
import com.google.android.gms.maps.a.z;
import com.google.android.gms.maps.model.a.d;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * z dispatches the ICreator binder codes to the methods of y.
 */
public class BinderTest extends AppTest {

	/** Records each call; its results are binders of its own. */
	static final class Creator extends z {
		/**
		 * Call log in arrival order; the final assertion compares it with seven expected entries,
		 * one per proxy call.
		 */
		final List<Object> calls = new ArrayList<Object>();
		/**
		 * One binder shared by every returned lambda, so assertSame proves the proxy passed back
		 * this Creator's result.
		 */
		final IBinder result = new Binder();

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public void a(com.google.android.gms.a.j resources) {
			calls.add(resources);
		}

		@Override
		public j b(com.google.android.gms.a.j activity) {
			calls.add(activity);
			return () -> result;
		}

		@Override
		public m a(com.google.android.gms.a.j context, GoogleMapOptions options) {
			// Logs only the map type, so the log shows 3 when options arrived and null when null
			// was passed.
			calls.add(options == null ? null : options.mapType);
			return () -> result;
		}

		@Override
		public a a() {
			calls.add("camera");
			return null;
		}

		@Override
		public d b() {
			calls.add("bitmap");
			return () -> result;
		}

		@Override
		public void a(com.google.android.gms.a.j resources, int version) {
			calls.add(version);
		}
	}

	@Test
	public void creatorCodesReachTheirMethodsAndTheDescriptorIsAnswered() throws Exception {
		Creator creator = new Creator();
		y proxy = z.a(creator);
		k wrapper = new k() {
		};
		GoogleMapOptions options = new GoogleMapOptions();
		options.mapType = 3;

		proxy.a(wrapper);
		assertSame(wrapper, creator.calls.get(0));
		assertSame(creator.result, proxy.b(wrapper).asBinder());
		assertSame(wrapper, creator.calls.get(1));
		assertSame(creator.result, proxy.a(wrapper, options).asBinder());
		// A null options argument must reach the Creator as null; the method above then logs null.
		proxy.a(wrapper, null);
		assertNull(proxy.a());
		assertSame(creator.result, proxy.b().asBinder());
		proxy.a(wrapper, 7);
		assertEquals(java.util.Arrays.asList(wrapper, wrapper, 3, null, "camera", "bitmap", 7), creator.calls);

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		// INTERFACE_TRANSACTION is the standard Binder code asking for the descriptor, which comes
		// back as a string in the reply.
		creator.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0);
		assertEquals("com.google.android.gms.maps.internal.ICreator", reply.readString());
	}
}
