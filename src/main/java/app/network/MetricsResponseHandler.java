/*
 * Wraps an Apache HttpClient ResponseHandler so each response is first recorded into a
 * NetworkMetricBuilder, then passed unchanged to the wrapped handler, whose result is returned.
 * The completion time comes from the shared Timer and is read before any header is examined.
 */
package app.network;

import app.metrics.NetworkMetricBuilder;
import app.timing.Timer;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

public final class MetricsResponseHandler implements ResponseHandler {
  public final Timer clock;
  public final ResponseHandler delegate;
  public final NetworkMetricBuilder metrics;

  public MetricsResponseHandler(
      ResponseHandler delegate, Timer clock, NetworkMetricBuilder builder) {
    this.delegate = delegate;
    this.clock = clock;
    this.metrics = builder;
  }

  @Override
  public final Object handleResponse(HttpResponse response) throws IOException {
    metrics.setTimeToResponseCompleted(clock.elapsed());
    metrics.setResponseCode(response.getStatusLine().getStatusCode());
    Long responseContentLength = ResponseInfo.getContentLength(response);
    if (responseContentLength != null) {
      metrics.setPayloadSize(responseContentLength);
    }
    String responseContentType = ResponseInfo.getContentType(response);
    if (responseContentType != null) {
      metrics.setContentType(responseContentType);
    }
    // The metric is built before the delegate runs, so the delegate's own processing time is left
    // out and the metric exists even if the delegate throws.
    metrics.build();
    return delegate.handleResponse(response);
  }
}
