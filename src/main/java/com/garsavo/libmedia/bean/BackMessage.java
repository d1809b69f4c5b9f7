/*
 * Pairs a type string fixed at construction with a generic message payload set afterwards.
 */
package com.garsavo.libmedia.bean;

public class BackMessage<T>{

        public String type;

        public BackMessage(String type) {
            this.type = type;

        }

        public T message;
    }
