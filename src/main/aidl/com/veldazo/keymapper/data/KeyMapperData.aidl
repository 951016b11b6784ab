package com.veldazo.keymapper.data;

parcelable KeyMapperData;
