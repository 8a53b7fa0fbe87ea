/*
 * Wraps an HttpURLConnection and forwards each call to it, while filling one NetworkMetricBuilder
 * with the URL, method, timings, response code, content type and size. The first call to connect
 * or to any response method starts the shared Timer, and getResponseCode and getResponseMessage
 * mark when the response began. Streams are wrapped in TrackedInputStream or TrackedOutputStream
 * so the same builder and Timer follow the body. IOExceptions caught in the try blocks are
 * reported through MetricErrors.logError and rethrown unchanged.
 */
package app.network;

import app.logging.Logger;
import app.metrics.NetworkMetricBuilder;
import app.reporting.MetricErrors;
import app.timing.Timer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public final class TrackedHttpConnection {

  public TrackedHttpConnection(
      HttpURLConnection connection, Timer clock, NetworkMetricBuilder builder) {
    this.connection = connection;
    this.metrics = builder;
    this.clock = clock;
    // The URL is recorded at construction, before any request runs, so even a request that fails
    // on connect carries it.
    builder.setUrl(connection.getURL().toString());
  }

  public final HttpURLConnection connection;
  public final NetworkMetricBuilder metrics;

  public static final Logger log = Logger.getInstance();

  /**
   * -1 means the timer has not started yet. The first call to connect or recordRequestMethod
   * resets the clock and stores its start, and later calls keep that value.
   */
  public long connectStartTime = -1;
  /**
   * Stays -1 until getResponseCode or getResponseMessage first runs. It then holds clock.elapsed()
   * since the reset, recorded once as the time to response initiated.
   */
  public long responseStartTime = -1;
  public final Timer clock;

  public final void connect() throws IOException {
    if (connectStartTime == -1) {
      clock.reset();
      connectStartTime = clock.startTime;
      metrics.setRequestStartTime(connectStartTime);
    }
    try {
      connection.connect();
    } catch (IOException e) {
      MetricErrors.logError(clock, metrics, metrics);
      throw e;
    }
  }

  public final Object getContent() throws IOException {
    Timer clock = this.clock;
    recordRequestMethod();
    HttpURLConnection httpURLConnection = connection;
    // The code is read straight from the connection and outside the try, so this does not set the
    // time to response initiated, and an IOException here is not passed to MetricErrors.
    int code = httpURLConnection.getResponseCode();
    metrics.setResponseCode(code);
    try {
      NetworkMetricBuilder builder = this.metrics;
      Object content = httpURLConnection.getContent();
      if (content instanceof InputStream) {
        builder.setContentType(httpURLConnection.getContentType());
        // For a stream the metric is not built here; the builder and timer are handed to the
        // stream wrapper instead.
        return new TrackedInputStream(
            (InputStream) content, builder, clock);
      }
      builder.setContentType(httpURLConnection.getContentType());
      // getContentLength is -1 when the server sends no length, and that -1 is recorded as the
      // payload size.
      builder.setPayloadSize(
          httpURLConnection.getContentLength());
      builder.setTimeToResponseCompleted(clock.elapsed());
      builder.build();
      return content;
    } catch (IOException e) {
      MetricErrors.logError(clock, metrics, metrics);
      throw e;
    }
  }

  public final Object getContentOfTypes(Class[] classes) throws IOException {
    Timer clock = this.clock;
    recordRequestMethod();
    HttpURLConnection httpURLConnection = connection;
    int code = httpURLConnection.getResponseCode();
    metrics.setResponseCode(code);
    try {
      NetworkMetricBuilder builder = this.metrics;
      // Same flow as getContent, but the connection returns the first of the requested classes it
      // can supply.
      Object content = httpURLConnection.getContent(classes);
      if (content instanceof InputStream) {
        builder.setContentType(httpURLConnection.getContentType());
        return new TrackedInputStream(
            (InputStream) content, builder, clock);
      }
      builder.setContentType(httpURLConnection.getContentType());
      builder.setPayloadSize(
          httpURLConnection.getContentLength());
      builder.setTimeToResponseCompleted(clock.elapsed());
      builder.build();
      return content;
    } catch (IOException e) {
      MetricErrors.logError(clock, metrics, metrics);
      throw e;
    }
  }

  public final InputStream getErrorStream() {
    HttpURLConnection httpURLConnection = connection;
    NetworkMetricBuilder builder = metrics;

    recordRequestMethod();
    try {
      // A failed code lookup is only logged, so the error stream is still returned.
      builder.setResponseCode(httpURLConnection.getResponseCode());
    } catch (IOException unused) {
      Logger log = TrackedHttpConnection.log;
      log.log(
          "IOException thrown trying to obtain the response code");
    }
    InputStream errorStream = httpURLConnection.getErrorStream();
    if (errorStream != null) {
      return new TrackedInputStream(
          errorStream, builder, clock);
    }
    return errorStream;
  }

  public final InputStream getInputStream() throws IOException {
    Timer clock = this.clock;
    recordRequestMethod();
    HttpURLConnection httpURLConnection = connection;
    int code = httpURLConnection.getResponseCode();
    NetworkMetricBuilder builder = this.metrics;
    builder.setResponseCode(code);
    // The content type is read before the try, so it is recorded even when getInputStream then
    // throws.
    builder.setContentType(httpURLConnection.getContentType());
    try {
      InputStream inputStream = httpURLConnection.getInputStream();
      if (inputStream != null) {
        inputStream = new TrackedInputStream(inputStream,
            builder, clock);
      }
      return inputStream;
    } catch (IOException e) {
      MetricErrors.logError(clock, builder, builder);
      throw e;
    }
  }

  public final OutputStream getOutputStream() throws IOException {
    Timer clock = this.clock;
    NetworkMetricBuilder builder = this.metrics;
    // Unlike the other stream and response methods, this does not call recordRequestMethod, so the
    // timer given to the stream wrapper has been reset only if connect or a response method ran
    // earlier.
    try {
      OutputStream outputStream = connection.getOutputStream();
      if (outputStream != null) {
        return new TrackedOutputStream(
            outputStream, builder, clock);
      }
      return outputStream;
    } catch (IOException e) {
      MetricErrors.logError(clock, builder, builder);
      throw e;
    }
  }

  public final int getResponseCode() throws IOException {
    recordRequestMethod();
    if (responseStartTime == -1) {
      responseStartTime = clock.elapsed();
      // Set only on the first response call, so repeated getResponseCode calls keep the earliest
      // time.
      metrics.metric.setTimeToResponseInitiated(responseStartTime);
    }
    NetworkMetricBuilder builder = metrics;
    try {
      int code = connection.getResponseCode();
      builder.setResponseCode(code);
      return code;
    } catch (IOException e) {
      MetricErrors.logError(clock, builder, builder);
      throw e;
    }
  }

  public final String getResponseMessage() throws IOException {
    HttpURLConnection httpURLConnection = connection;

    recordRequestMethod();
    if (responseStartTime == -1) {
      responseStartTime = clock.elapsed();
      metrics.metric.setTimeToResponseInitiated(responseStartTime);
    }
    NetworkMetricBuilder builder = metrics;
    try {
      // The code is recorded as well as the message being returned, so callers that ask only for
      // the message still get a code in the metric.
      String response = httpURLConnection.getResponseMessage();
      builder.setResponseCode(
          httpURLConnection.getResponseCode());
      return response;
    } catch (IOException e) {
      MetricErrors.logError(clock, builder, builder);
      throw e;
    }
  }

  /**
   * Starts the timer on first use and records the request method, falling back to POST when
   * output is enabled and GET otherwise.
   */
  public final void recordRequestMethod() {
    if (connectStartTime == -1) {
      Timer clock = this.clock;
      clock.reset();
      connectStartTime = clock.startTime;
      metrics.setRequestStartTime(connectStartTime);
    }
    HttpURLConnection httpURLConnection = connection;
    String requestMethod = httpURLConnection.getRequestMethod();
    if (requestMethod != null) {
      metrics.setHttpMethod(requestMethod);
      return;
    }
    if (httpURLConnection.getDoOutput()) {
      metrics.setHttpMethod("POST");
      return;
    }
    metrics.setHttpMethod("GET");
  }

  /**
   * toString, equals and hashCode all defer to the wrapped connection, and equals passes its
   * argument to the connection unchanged.
   */
  @Override
  public String toString() {
    return connection.toString();
  }

  @Override
  public boolean equals(Object obj) {
    return connection.equals(obj);
  }

  @Override
  public int hashCode() {
    return connection.hashCode();
  }
}
