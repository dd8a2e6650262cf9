/*
 * Declares callbacks on graph nodes: linking two nodes through a Result, attaching ContentLambdas
 * to an element, and reporting an element's result.
 */
package app.dispatch;

import app.graph.Node;
import app.result.Result;
import app.function.ContentLambda;

public interface ElementHandler {

  void connect(Node from, Node to, Result path);

  void bind(Node element, ContentLambda lambda);

  void subscribe(Node element, ContentLambda lambda);

  void publish(Node element, ContentLambda lambda);

  void notifyResult(Node element, Result result);
}
