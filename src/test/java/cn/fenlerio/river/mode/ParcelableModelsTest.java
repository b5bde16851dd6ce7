/*
 * For each of six Parcelable models, builds an instance from a Gson literal and writes it to a
 * Parcel. It then rewinds the Parcel, reads it back through the class's CREATOR, and compares both
 * objects as Gson JSON. A field that writeToParcel skips, or that createFromParcel reads in a
 * different order, shows up as a mismatch named by the class.
 */
package cn.fenlerio.river.mode;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The models that travel in intents come back from a Parcel with every field. */
@RunWith(RobolectricTestRunner.class)
public class ParcelableModelsTest {

	@Test
	public void modelsSurviveParcelRoundTrip() throws Exception {
		// The literals use single quotes and unquoted keys, which Gson.fromJson accepts because it
		// parses leniently. The nested riverReachs array also checks a list inside a model.
		Object[][] models = { { River.class, "{id:'2',name:'茅洲河'}" },
				{ RiverBody.class, "{regionName:'茅洲河',describes:'有垃圾',date:'2024-05-01 10:00:00',status:'1',images:'a.jpg,b.jpg',"
						+ "address:'宝安区',type:'污水直排',feedback:'已清理',feedbackDate:'2024-05-02'}" },
				{ RiverHope.class, "{name:'愿景',url:'a.png,b.png'}" },
				{ RiverInfo.class, "{hdzc:'1',yfhrwhdc:'2',wfhrwhdc:'3',sksmdc:'4',ahdc:'5'}" },
				{ RiverListDuanModel.class, "{name:'茅洲河',riverReachs:[{name:'上游'},{name:'下游'}]}" },
				{ RiverListDuanNewModel.class, "{name:'段',districtRiver:'区',streetRiver:'街',communityRiver:'社区',isShow:1}" } };
		Gson gson = new Gson();
		for (Object[] m : models) {
			Class<?> type = (Class<?>) m[0];
			Parcelable before = (Parcelable) gson.fromJson((String) m[1], type);
			Parcel parcel = Parcel.obtain();
			before.writeToParcel(parcel, 0);
			// Writing leaves the read position at the end, so without rewinding createFromParcel
			// would read nothing.
			parcel.setDataPosition(0);
			// getField finds only public fields, so every class here needs a public static
			// CREATOR.
			Object after = ((Parcelable.Creator<?>) type.getField("CREATOR").get(null)).createFromParcel(parcel);
			parcel.recycle();
			// Comparing JSON output means the models need no equals method. The class name labels
			// the failing model.
			assertEquals(type.getSimpleName(), gson.toJson(before), gson.toJson(after));
		}
	}
}
