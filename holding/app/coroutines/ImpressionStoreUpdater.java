package app.coroutines;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Objects;

/**
 * Collects the non-empty ids of the triggers of all fetched messages and passes them to the
 * listener's registration.
 */
public final class ImpressionStoreUpdater implements re.c_2 {

  public final FiamListener store;

  public ImpressionStoreUpdater(FiamListener store) {
    this.store = store;
  }

  @Override
  public void b(Object o) {
    FiamListener store = this.store;
    wd.e_2 response = (wd.e_2) o;
    Objects.requireNonNull(store);
    // Using a set means an id shared by several triggers is passed on only once.
    HashSet<String> activeCampaignIds = new HashSet<>();
    for (vd.c_2 item : response.z()) {
      for (qc.h_2 trigger : item.C()) {
        // Null or empty ids are skipped, so the set never holds an empty string.
        if (!TextUtils.isEmpty(trigger.w().x())) {
          activeCampaignIds.add(trigger.w().x());
        }
      }
    }
    activeCampaignIds.size();
    activeCampaignIds.toString();
    store.registration.a(activeCampaignIds);
  }
}
