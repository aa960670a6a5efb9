package com.ralvirix.bouncer.repository.responses;

import com.ralvirix.bouncer.domain.BaseMapper;
import com.ralvirix.bouncer.domain.model.Bouncer;
import com.ralvirix.bouncer.domain.model.BouncerNulo;

/**
 * Maps the bouncer's answer to the domain model; an empty answer gives a BouncerNulo.
 */
public class BouncerResponseMapper extends BaseMapper<Bouncer, BouncerResponse> {

  @Override
  public Bouncer transform(BouncerResponse response) {
    if (response == null) {
      return new BouncerNulo();
    }
    Bouncer bouncer = new Bouncer();
    bouncer.setEstatico(response.estatico);
    bouncer.setRest(response.rest);
    bouncer.setSocket(response.socket);
    bouncer.setToken(response.token);
    return bouncer;
  }

}
