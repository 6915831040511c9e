/*
 * Creates each startup component listed in a metadata bundle once, creating its dependencies first
 * and caching every result for the process. One shared instance is created lazily.
 * discoverInitializers collects the keys whose value matches the startup string resource and whose
 * class implements Initializer, then runs initializeComponent on each. That method recurses
 * depth-first into dependencies. It uses a per-run set of classes in progress to detect cycles,
 * and the initializedComponents map so no component is created twice.
 */
package startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.StartupException;

import com.norrito.free.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Initialization orchestrator for components declared using {@link Initializer}.
 */
public final class AppInitializer {
	public static final Object lock = new Object();
	/**
	 * Volatile so the unlocked first check in getInstance sees a fully constructed instance.
	 */
	public static volatile AppInitializer instance;

	public final Context appContext;
	// 发现的启动器类
	public final Set<Class<? extends Initializer<?>>> discoveredInitializers;
	// 初始化的组件
	public final Map<Class<?>, Object> initializedComponents;

	public AppInitializer(Context context) {
		// Components are created with the application context rather than with the context passed
		// by the caller.
		appContext = context.getApplicationContext();
		discoveredInitializers = new HashSet<>();
		initializedComponents = new HashMap<>();
	}

	public static AppInitializer getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new AppInitializer(context);
				}
			}
		}
		return instance;
	}

	public void discoverInitializers(Bundle metadata) {
		String startup = appContext.getString(R.string.androidx_startup);
		if (metadata != null) {
			try {
				Class<?> initializerClass = Initializer.class;
				Class<?> clazz;
				Set<Class<?>> initializing = new HashSet<>();
				for (String key : metadata.keySet()) {
					String value = metadata.getString(key, null);
					// Only entries whose value equals the startup string count, and the key itself
					// is taken as the class name to load.
					if (startup.equals(value)) {
						clazz = Class.forName(key);
						if (initializerClass.isAssignableFrom(clazz)) {
							Class<? extends Initializer<?>> component =
									(Class<? extends Initializer<?>>) clazz;
							discoveredInitializers.add(component);
						}
					}
				}
				for (Class<? extends Initializer<?>> component : discoveredInitializers) {
					initializeComponent(component, initializing);
				}
			} catch (ClassNotFoundException exception) {
				throw new StartupException(exception);
			}
		}
	}

	public final <T> T initializeComponent(Class<? extends Initializer<?>> component, Set<Class<?>> initializing) {
		boolean tracingStarted = s2.a_2.a();
		try {
			if (tracingStarted) {
				Trace.beginSection(component.getSimpleName());
			}

			// Meeting a class that is still in progress means a dependency loop, e.g. A depends on
			// B and B depends on A.
			if (initializing.contains(component)) {
				String message = String.format(
						"Cannot initialize %s. Cycle detected.", component.getName());
				throw new IllegalStateException(message);
			}
			T result;

			if (!initializedComponents.containsKey(component)) {
				initializing.add(component);
				try {
					Object instance = component.getDeclaredConstructor().newInstance();
					Initializer<?> initializer = (Initializer<?>) instance;
					List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();

					if (!dependencies.isEmpty()) {
						for (Class<? extends Initializer<?>> dependency : dependencies) {
							if (!initializedComponents.containsKey(dependency)) {
								initializeComponent(dependency, initializing);
							}
						}
					}
					result = (T) initializer.create(appContext);
					// This runs only after create succeeds. Any failure is wrapped in
					// StartupException and leaves the class in the in-progress set.
					initializing.remove(component);
					initializedComponents.put(component, result);
				} catch (Throwable throwable) {
					throw new StartupException(throwable);
				}
			} else {
				result = (T) initializedComponents.get(component);
			}

			return result;
		} finally {
			Trace.endSection();
		}
	}
}
