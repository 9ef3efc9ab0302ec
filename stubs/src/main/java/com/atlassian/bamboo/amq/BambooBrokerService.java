// Stand-in for the host's message broker service: where agents reach the broker through a tunnel.
package com.atlassian.bamboo.amq;

import java.net.URI;

public interface BambooBrokerService
{
    URI getEndpointForJmsTunnel();
}
