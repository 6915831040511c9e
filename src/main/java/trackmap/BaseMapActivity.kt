/*
 * Gives the map screens one shared frame. onCreate inflates activity_map, wraps its views in an
 * ActivityMapBinding built by hand, sets that as the content and hooks the toolbar's navigation
 * icon. A subclass can use binding only after this class's onCreate has run.
 */
package trackmap

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ui.handlers.SwitchClickListener
import com.norrito.free.R
import databinding.ActivityMapBinding
import ui.base.BaseActivity

/**
 * Base of the map screens: shows activity_map, whose flMapContainer the subclass fills with its map
 * fragment; the toolbar's navigation goes back.
 */
abstract class BaseMapActivity : BaseActivity() {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMapBinding

    /**
     * Null, so BaseActivity gets no container for ads from these screens.
     */
    override val adContainer: ViewGroup? = null

    override val isDarkMode: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and not attached; the cast holds only while the layout's root is
        // a LinearLayout.
        val root = layoutInflater.inflate(R.layout.activity_map, null, false) as LinearLayout
        // Views are looked up by id and passed in the constructor's order: toolbar, map container,
        // then the my-location button.
        binding = ActivityMapBinding(
            root, root.findViewById(R.id.toolBar), root.findViewById(R.id.flMapContainer), root.findViewById(R.id.fabMyLocation)
        )
        setContentView(binding.root)
        // SwitchClickListener decides the action from this activity and kind 0.
        binding.toolBar.setNavigationOnClickListener(SwitchClickListener(this, 0))
    }
}
