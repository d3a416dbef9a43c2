/*
 * Runs one recording session for AudioPlayer2. It reads 16-bit mono PCM from the microphone, feeds
 * it to SimpleLame and appends each encoded chunk to filePath until the recorder's recording flag
 * is cleared or an error breaks the loop. Progress and failures go out as numeric Handler
 * messages. When waveform display is on, the thread also queues samples into the shared
 * PlaybackData.mapItems list. The outer finally closes the encoder, clears the flag and, unless
 * the session was cancelled, reports the file and its duration.
 */
package com.veldalin.clock.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import com.uraroji.garage.android.lame.SimpleLame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.veldalin.clock.media.PlaybackData;

class RecordThread extends Thread {
	final AudioPlayer2 recorder;
	RecordThread(AudioPlayer2 audio){
		recorder = audio;
	}



	@Override
	public void run() {						

		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
		//1.读取音频数据，需要设置权限<uses-permission android:name="android.permission.RECORD_AUDIO" />
		int minBufferSize = AudioRecord.getMinBufferSize(recorder.sampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);					
		AppLogger.logDebug("test_log1", "Record : recordStart : start : Thread : mSampleRate = " + recorder.sampleRate);
		AppLogger.logDebug("test_log1", "Record : recordStart : start : Thread : minBufferSize = " + minBufferSize);
		// A negative minimum size means AudioRecord rejected these parameters. Returning here,
		// before the outer try, sends no finish notification.
		if(minBufferSize < 0){
			if(recorder.handler != null) {
				recorder.handler.sendEmptyMessage(2);            
			}
			return;
		}

		// Uses twice the minimum buffer size, while each read asks for only minBufferSize samples.
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 
				recorder.sampleRate, 
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT,
				minBufferSize * 2);

		// Five times the sample rate times two: at 8000 Hz this is 80,000 shorts.
		short[] buffer = new short[recorder.sampleRate * (16 / 8) * 1 * 5];
		// For 80,000 shorts this is 7200 + 80,000 × 2 × 1.25 = 207,200 bytes.
		byte[] mp3buffer = new byte[(int) (7200 + (buffer.length * 2 * 1.25))];

		//2.初始化文件
		FileOutputStream output = null;
		try{
			File file = new File(recorder.filePath);
			// Any existing file is deleted so the new recording replaces it.
			if(file.exists()){
				file.delete();
			}
			output = new FileOutputStream(file);
		}catch(FileNotFoundException e){
			e.printStackTrace();
			if(recorder.handler != null) {
				recorder.handler.sendEmptyMessage(3);            
			}
			// This return also comes before the outer try, so the encoder-close finally block and
			// the finish callbacks do not run.
			return;
		}

		//3.初始化lame
		SimpleLame.a(recorder.sampleRate, 1, recorder.sampleRate, recorder.bitRate);

		//4.开始录音
		recorder.recording = true;            
		try{
			try{
				audioRecord.startRecording();
				AppLogger.logDebug("test_log1", "Record : recordStart : start : Thread : startRecording ");
			}catch(IllegalStateException e){
				e.printStackTrace();
				if(recorder.handler != null) {
					recorder.handler.sendEmptyMessage(4);            
				}
				// This return skips the inner finally that stops and releases audioRecord, but the
				// outer finally still runs, so a failure that was not cancelled still ends in
				// onRecordFinish.
				return;
			}

			try                                      
			{
				if(recorder.handler != null) {
					recorder.handler.sendEmptyMessage(0);            
				}

				if(recorder.listener != null) {
					recorder.listener.onRecordStart();
				}

				int readSize = 0;
				// Ends when stopRecording clears the flag from another thread, or when a read,
				// encode or write error breaks out.
				while(recorder.recording){

					//获取buffer
					readSize = audioRecord.read(buffer, 0, minBufferSize);
					AppLogger.logDebug("test_log1", "Record : recordStart : start : Thread : readSize = " + readSize);
					if(readSize < 0){
						if(recorder.handler != null) {

							recorder.handler.sendEmptyMessage(5);            
						}
						break;
					}else if(readSize == 0){
						continue;
					}
					if (recorder.recordAnimation) {//加入处理波形的数据
						// One sample in every 50: 80,000 shorts give 1,600 entries, indexed 0 to
						// 1599 by i/50.
						short[] tmpBuf = new short [(recorder.sampleRate * (16 / 8) * 1 * 5) / 50];

						AppLogger.logDebug("test_log1","Record : recordStart : start : 0000000000 : fro start : buffer.length = " + buffer.length);
						for(int i=0;i<buffer.length;i=i+50){
							tmpBuf[i/50] = buffer[i];
						}
						AppLogger.logDebug("test_log1","Record : recordStart : start : 1111111111 : fro start : buffer.length = " + buffer.length);
						// Adds under the list's own lock, so the add cannot interleave with other
						// code that locks PlaybackData.mapItems.
						synchronized (PlaybackData.mapItems) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("bufferReadResult", readSize);
							map.put("buffer", buffer);
							map.put("tmpBuf", tmpBuf);
							PlaybackData.mapItems.add(map);
						}
						AppLogger.logDebug("test_log1", "Record : recordStart : start : 2222222222 : fro start : buffer.length = " + buffer.length);
					}
					//encode成mp3
					int encResult = SimpleLame.encode(buffer, buffer, readSize, mp3buffer);
					AppLogger.logDebug("test_log1", "Record : recordStart : start : Thread : encResult = " + encResult + ", isRecordAnimation = " + recorder.recordAnimation);
					if(encResult < 0){ 
						if(recorder.handler != null) {
							recorder.handler.sendEmptyMessage(6);            
						}
						break;
					}else if(encResult == 0){
						continue;
					}

					//write
					try{
						output.write(mp3buffer, 0, encResult);
						AppLogger.logDebug("test_log1", "Record : recordStart : start : Thread : write ");
					}catch(IOException e){
						e.printStackTrace();
						if(recorder.handler != null) {
							recorder.handler.sendEmptyMessage(7);            
						}
						break;
					}                

				}//end while
				// Also runs after an error break, so frames still held by the encoder are written
				// before the file is closed.
				int flushResult = SimpleLame.flush(mp3buffer);
				AppLogger.logDebug("test_log1", "Record : recordStart : start : Thread : flushResult = " + flushResult);
				if(flushResult < 0) {
					if(recorder.handler != null) {
						recorder.handler.sendEmptyMessage(6); 
					}
				}
				if(flushResult != 0){
					try{
						output.write(mp3buffer, 0, flushResult);
						AppLogger.logDebug("test_log1", "Record : recordStart : start : Thread : flushResult : write ");
					}catch(IOException e){
						e.printStackTrace();
						if(recorder.handler != null) {

							recorder.handler.sendEmptyMessage(7);            
						}
					}  

				}

				try{
					output.close();
					AppLogger.logDebug("test_log1", "Record : recordStart : start : Thread : close ");
				}catch(IOException e){
					e.printStackTrace();
					if(recorder.handler != null) {

						recorder.handler.sendEmptyMessage(8);            
					}
				}                            

			}catch(Exception e) {
				e.printStackTrace();
			} finally {
				// Stops and releases the microphone on every exit from the loop block, including
				// exceptions.
				audioRecord.stop();
				audioRecord.release();
			}

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			SimpleLame.close();
			recorder.recording = false;
			// A cancelled session skips both completion signals but keeps the file on disk.
			if(!recorder.cancelled) {
				if(recorder.handler != null) {
					recorder.handler.sendEmptyMessage(1);
				}
				if(recorder.listener != null) {
					// Measured from this thread using the recorder's shared player, which resets
					// any playback in progress.
					long duration2 = recorder.getDurationSeconds();
					recorder.listener.onRecordFinish(duration2, recorder.filePath);
				}
			}
		}
	}
}
