/*
 * The sandbox class loader loads for itself each class for which shouldAcquire answers true. This
 * runner adds every class under javax.microedition, so that those classes bind to the sandbox's
 * Android classes and their shadows. Everything else is taken from the default configuration.
 */
package sk.minotra.stickfreak;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the port layer's javax.microedition classes loaded into the sandbox
 * beside Android's, which they use.
 */
public class GameTestRunner extends RobolectricTestRunner
{
	public GameTestRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		// Passing the builder's fields rebuilds the default configuration, so shouldAcquire is the
		// only change.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex)
		{
			@Override
			public boolean shouldAcquire(String name)
			{
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}
		};
	}
}
