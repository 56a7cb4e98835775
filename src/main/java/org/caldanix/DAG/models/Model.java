package org.caldanix.DAG.models;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.caldanix.DAG.Node;
import org.caldanix.DAG.Parameter;

/**
 * The collection of all node in the model, parameters and data
 */
public abstract class Model {

    public Model() {
        nodes = new ArrayList<>();
    }

    public void addNode(Node n) {
        nodes.add(n);
    }

    /**
     * Joint log probability as the sum of each node's conditional log probability. An empty model
     * gives 0.
     */
    public double logProb() throws Exception {
        double p = 0.0;
        for (Node node : nodes) {

            p += node.logConditionalProb();
        }
        return p;
    }

    // all parameters in the model
    public Collection getParameters() {
        if (params == null) {
            findAllParameters();
        }
        return params.values();
    }

    /**
     * Identify all parameters in the model
     */
    public void findAllParameters() {
        params = new HashMap<>();
        for (Node node : this.nodes) {
            if (node instanceof Parameter) {
                Parameter par = (Parameter) node;
                params.put(par.getName(), par);
            }
        }
    }

    public void setOutFile(String f) throws Exception {
        setRecordStream(new PrintStream(f));
    }

    public void setRecordStream(PrintStream stream) {
        this.stream = stream;
    }

    /**
     * Set which nodes we want to record in the output file
     *
     * @param paramNames
     */
    public void setReportParams(List<String> paramNames) {
        // Forces the parameter map to exist before lookups. Each call appends to any nodes already
        // added. A name with no parameter is skipped.
        this.getParameters();
        if (paramNames != null) {
            for (String paramName : paramNames) {
                Parameter par = params.get(paramName);
                if (par != null) {
                    reportNodes.add(par);
                }
            }
        } else {
            reportNodes.addAll(params.values());
        }

    }

    public void addReportNode(Node node) {
        reportNodes.add(node);
    }

    /**
     * We write one line for each iteration. Each parameter can consist of
     * multiple values.
     */
    public void record() {
        // If nothing was chosen, every parameter is reported, in HashMap iteration order.
        if (reportNodes.isEmpty()) {
            this.setReportParams(null);
        }

        // write the parameter names on the first run through
        if (firstRecord) {

            boolean firstParam = true;
            for (Node param : reportNodes) {
                if (!firstParam) {
                    stream.print(",");
                }
                stream.print(param.getName());
                firstParam = false;
            }
            stream.println();
            firstRecord = false;
        }

        // Write all parameter values
        boolean firstParam = true;
        for (Node param : reportNodes) {
            param.reportValue(stream, firstParam);
            firstParam = false;
        }
        stream.println();
    }

    /**
     * Expects the parameter map to have been built, e.g. by an earlier getParameters call.
     */
    public void finish() {
        if (this.stream != System.out) {
            this.stream.close();
        }
        for (Parameter param : params.values()) {
            System.out.printf( "%s: accepted %d\n", param.getName(), param.getAccepted());
        }
    }

    public void setFirstRecord(boolean f) {
        this.firstRecord = f;
    }

    public void setStream(PrintStream str) {
        this.stream = str;
    }

    public void init() throws Exception {
    }
    
    PrintStream stream = System.out;
    boolean firstRecord = true;
    ArrayList<Node> nodes;
    HashMap<String, Parameter> params = null;
    Collection<Node> reportNodes = new ArrayList<>();

}
