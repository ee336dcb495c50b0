/*
 * Acts as the Mule host in the tests and from the command line. run starts a new Mule context,
 * asks processors for the job's message processors, registers a single flow and sends the joined
 * arguments through it as one request-response event. respond sets name=value flow variables, then
 * throws a MessagingException wrapping the exception that cause builds, so the flow's catch
 * strategy passes the event to SLCreateServiceResponse. clean runs CleanTempZipFiles as a
 * component, and validate runs PLTransactionValidator through the validation module. print then
 * walks the properties of the returned bean.
 */
package com.dalrilio.common;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.mule.DefaultMuleEvent;
import org.mule.DefaultMuleMessage;
import org.mule.MessageExchangePattern;
import org.mule.api.ConnectionException;
import org.mule.api.ConnectionExceptionCode;
import org.mule.api.DefaultMuleException;
import org.mule.api.MessagingException;
import org.mule.api.MuleContext;
import org.mule.api.MuleEvent;
import org.mule.api.MuleException;
import org.mule.api.processor.MessageProcessor;
import org.mule.component.DefaultJavaComponent;
import org.mule.construct.Flow;
import org.mule.context.DefaultMuleContextFactory;
import org.mule.exception.CatchMessagingExceptionStrategy;
import org.mule.extension.validation.api.ValidationException;
import org.mule.extension.validation.api.Validator;
import org.mule.extension.validation.internal.CustomValidatorOperation;
import org.mule.extension.validation.internal.ObjectSource;
import org.mule.extension.validation.internal.ValidationExtension;
import org.mule.extension.validation.internal.ValidationOptions;
import org.mule.modules.connector.exceptions.ExternalConnectorException;
import org.mule.modules.connector.exceptions.InternalConnectorException;
import org.mule.object.PrototypeObjectFactory;

import com.dalrilio.common.pl.validator.PLTransactionValidator;
import com.dalrilio.common.sl.transformers.SLCreateServiceResponse;
import com.dalrilio.common.utils.CleanTempZipFiles;

/**
 * Does the Mule host's part for each job: starts a Mule context, builds the flow that an
 * application's XML would declare, sends one message through it and prints the result.
 * Jobs: respond CAUSE [name=value ...] | clean | validate [STATUS]
 */
public class Example {

	public static void main(String[] args) throws Exception {
		print("", run(args));
	}

	/**
	 * Runs the job named by args[0] in a flow of a new Mule context and returns the payload that
	 * comes back.
	 */
	public static Object run(String... args) throws Exception {
		MuleContext context = new DefaultMuleContextFactory().createMuleContext();
		// The context must be started before the flow runs; the finally block disposes of it even
		// when building or processing fails.
		context.start();
		try {
			Flow flow = new Flow("example", context);
			// processors may also set the flow's exception listener, so it is called before the
			// flow is registered.
			flow.setMessageProcessors(processors(flow, args));
			context.getRegistry().registerFlowConstruct(flow);
			// The payload is the joined arguments, e.g. "validate 500"; the result is the payload
			// that the last processor or the catch strategy leaves.
			return flow.process(new DefaultMuleEvent(new DefaultMuleMessage(String.join(" ", args), context),
					MessageExchangePattern.REQUEST_RESPONSE, flow)).getMessage().getPayload();
		} catch (ValidationException failure) {
			// A failed validation ends up here, and its message becomes the result, e.g. "Error
			// generando transaccion" for validate 500.
			return failure.getMessage();
		} finally {
			context.dispose();
		}
	}

	/**
	 * The message processors of the job's flow; respond also gives the flow its catch exception
	 * strategy.
	 */
	private static List<MessageProcessor> processors(Flow flow, String[] args) throws Exception {
		if (args[0].equals("respond")) {
			Map<String, Object> vars = new LinkedHashMap<>();
			// Arguments from the third on are name=value pairs; the split limit of 2 keeps any
			// later = in the value, and an argument without = throws
			// ArrayIndexOutOfBoundsException at pair[1].
			for (String arg : Arrays.copyOfRange(args, 2, args.length)) {
				String[] pair = arg.split("=", 2);
				// Values made only of digits become Integer, so status=503 gives 503 while
				// httpStatus=abc stays a String; too many digits for an int throw
				// NumberFormatException.
				vars.put(pair[0], pair[1].matches("\\d+") ? Integer.valueOf(pair[1]) : pair[1]);
			}
			// The cause is built before the flow runs and is thrown by the second processor on
			// every event.
			Exception cause = cause(args[1], vars);
			CatchMessagingExceptionStrategy catchStrategy = new CatchMessagingExceptionStrategy();
			// On the failed event the catch strategy runs SLCreateServiceResponse, and its output
			// becomes the flow's response payload in place of an exception.
			catchStrategy.setMessageProcessors(Arrays.asList(new SLCreateServiceResponse()));
			flow.setExceptionListener(catchStrategy);
			return Arrays.asList(e -> {
				// The variables go on the event first, so the transformer can read them when it
				// handles the error.
				vars.forEach(e::setFlowVariable);
				return e;
			}, e -> {
				throw new MessagingException(e, cause);
			});
		} else if (args[0].equals("clean")) {
			// The prototype factory makes a new CleanTempZipFiles for the call, and its return
			// value becomes the payload.
			return Arrays.asList(new DefaultJavaComponent(new PrototypeObjectFactory(CleanTempZipFiles.class)));
		} else if (args[0].equals("validate")) {
			ValidationExtension extension = new ValidationExtension();
			extension.setMuleContext(flow.getMuleContext());
			// The extension needs its Mule context and initialise before CustomValidatorOperation
			// can use it.
			extension.initialise();
			return Arrays.asList(e -> {
				// Without a status argument no http.status property is set, and the tests expect
				// the validator to pass.
				if (args.length > 1) {
					e.getMessage().setOutboundProperty("http.status", Integer.valueOf(args[1]));
				}
				return e;
			}, e -> {
				try {
					new CustomValidatorOperation().customValidator(new ObjectSource<Validator>(PLTransactionValidator.class.getName(), null),
							new ValidationOptions(), e, extension);
				} catch (MuleException failure) {
					throw failure;
				} catch (Exception failure) {
					// Other checked exceptions are wrapped, because the processor may only throw
					// MuleException.
					throw new DefaultMuleException(failure);
				}
				// Reached only when the validator does not throw.
				e.getMessage().setPayload("valid");
				return e;
			});
		}
		// Any other job name ends the run here; an empty args array fails earlier, at args[0].
		throw new IllegalArgumentException("Jobs: respond CAUSE [name=value ...] | clean | validate [STATUS]");
	}

	/**
	 * The failure of a stand-in connector operation, described by the name=value arguments.
	 */
	private static Exception cause(String name, Map<String, Object> vars) {
		// Missing keys read as "", and Integer values are turned back into text, e.g. 503 becomes
		// "503".
		Function<String, String> arg = key -> String.valueOf(vars.getOrDefault(key, ""));
		// status defaults to 500; a status that is not all digits stays a String, so this cast
		// throws ClassCastException and run fails.
		int status = (Integer) vars.getOrDefault("status", 500);
		if (name.equals("External")) {
			return new ExternalConnectorException(arg.apply("message"), arg.apply("clase"), arg.apply("metodo"), arg.apply("request"), arg.apply("response"), status);
		} else if (name.equals("Internal")) {
			return new InternalConnectorException(arg.apply("message"), arg.apply("clase"), arg.apply("metodo"), arg.apply("request"), arg.apply("response"), status);
		} else if (name.equals("Connection")) {
			// Connection keeps only the message: it has no class, method, request, response or
			// status.
			return new ConnectionException(ConnectionExceptionCode.UNKNOWN, null, arg.apply("message"));
		}
		// Any other name gives a plain Exception whose message is that name, e.g. "Other".
		return new Exception(name);
	}

	/**
	 * Prints a value, or each property of one of this library's beans as name = value.
	 */
	private static void print(String name, Object value) throws Exception {
		// Only classes under com.dalrilio. are expanded; null, lists and strings print as one
		// line.
		if (value == null || !value.getClass().getName().startsWith("com.dalrilio.")) {
			System.out.println(name.isEmpty() ? value : name + " = " + value);
			return;
		}
		// Properties declared by Object, such as class, are left out, and nested beans get a
		// dotted prefix, e.g. errors.externalErrorCode.layer.
		for (PropertyDescriptor property : Introspector.getBeanInfo(value.getClass(), Object.class).getPropertyDescriptors()) {
			print((name.isEmpty() ? "" : name + ".") + property.getName(), property.getReadMethod().invoke(value));
		}
	}
}
